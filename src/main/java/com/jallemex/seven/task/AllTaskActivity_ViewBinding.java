/*
 * Connects AllTaskActivity's view fields to the layout and routes clicks on the two tab headers
 * and the back view to its onClick. Construction looks up each id in the source view and fails if
 * a required view is missing. unbind reverses every assignment and listener and may be called only
 * once.
 */
package com.jallemex.seven.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class AllTaskActivity_ViewBinding implements Unbinder {
  private AllTaskActivity target;

  /**
   * Holds the R.id.back view so that unbind can detach its listener; the other two view fields do
   * the same for complete and ncomplete.
   */
  private View view2131296337;

  private View view2131296441;

  private View view2131296814;

  @UiThread
  public AllTaskActivity_ViewBinding(AllTaskActivity target) {
    // Uses the window's decor view as the search root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllTaskActivity_ViewBinding(final AllTaskActivity target, View source) {
    this.target = target;

    View view;
    target.mMainViewPager = Utils.findRequiredViewAsType(source, R.id.task_view, "field 'mMainViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ncomplete, "field 'ncomplete' and method 'onClick'");
    target.ncomplete = Utils.castView(view, R.id.ncomplete, "field 'ncomplete'", TextView.class);
    view2131296814 = view;
    // The debouncing listener drops extra clicks that arrive before the previous one has finished
    // dispatching, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete, "field 'complete' and method 'onClick'");
    target.complete = Utils.castView(view, R.id.complete, "field 'complete'", TextView.class);
    view2131296441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllTaskActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainViewPager = null;
    target.ncomplete = null;
    target.complete = null;

    view2131296814.setOnClickListener(null);
    view2131296814 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
  }
}
