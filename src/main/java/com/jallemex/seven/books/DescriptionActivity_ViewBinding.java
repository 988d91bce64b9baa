/*
 * Binds the description screen's title and body texts into the activity and sends clicks on the
 * back view to the activity's onClick. The back view is held here, not on the activity, so unbind
 * can remove its listener after clearing the two text fields. unbind may run only once.
 */
package com.jallemex.seven.books;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class DescriptionActivity_ViewBinding implements Unbinder {
  private DescriptionActivity target;

  private View backView;

  @UiThread
  public DescriptionActivity_ViewBinding(DescriptionActivity target) {
    // Uses the decor view as root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DescriptionActivity_ViewBinding(final DescriptionActivity target, View source) {
    this.target = target;

    View view;
    // The title id here is task_title, not the tasktitle id used by the collection list screen.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.task_title, "field 'textTitle'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.describe, "field 'description'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // The debounced listener collapses rapid repeat taps into one onClick call.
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
    DescriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.description = null;

    // Removing the listener drops the reference to the activity that the back view held through
    // it.
    backView.setOnClickListener(null);
    backView = null;
  }
}
