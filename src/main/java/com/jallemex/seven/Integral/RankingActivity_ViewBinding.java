/*
 * Binds the ranking screen's views into RankingActivity fields and routes clicks on the school
 * tab, the class tab and the back view to the activity's single onClick. The constructor looks up
 * each view by resource id under the source view and casts it to the field's type. It keeps the
 * three clickable views so unbind can detach their listeners. unbind may run only once: it nulls
 * the target first, then clears the activity's fields and the listeners, so a second call throws
 * IllegalStateException.
 */
package com.jallemex.seven.Integral;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class RankingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null here to detect a repeated
   * call.
   */
  private RankingActivity target;

  /**
   * Held only so unbind can remove this view's listener; the activity's own school_ranking field
   * is cleared separately.
   */
  private View viewSchoolRanking;

  private View viewClassRanking;

  private View viewBack;

  @UiThread
  public RankingActivity_ViewBinding(RankingActivity target) {
    // Searches from the window's decor view, so every id must already be in the content view;
    // setContentView must run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankingActivity_ViewBinding(final RankingActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type, so a layout change fails here at
    // bind time and not later as a null field.
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.school_ranking, "field 'school_ranking' and method 'onClick'");
    target.school_ranking = Utils.castView(view, R.id.school_ranking, "field 'school_ranking'", TextView.class);
    viewSchoolRanking = view;
    // DebouncingOnClickListener collapses rapid repeat taps, so one burst of taps reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.class_ranking, "field 'class_ranking' and method 'onClick'");
    target.class_ranking = Utils.castView(view, R.id.class_ranking, "field 'class_ranking'", TextView.class);
    viewClassRanking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mMainViewPager = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'mMainViewPager'", ViewPager.class);
    target.buttonForward = Utils.findRequiredViewAsType(source, R.id.button_forward, "field 'buttonForward'", TextView.class);
    // The back view gets no field. All three clicks reach the same onClick with the clicked view
    // as its argument.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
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
    RankingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tips = null;
    target.school_ranking = null;
    target.class_ranking = null;
    target.mMainViewPager = null;
    target.buttonForward = null;

    // The views can outlive the binding, so their listeners, which capture the activity, are
    // removed before the references are dropped.
    viewSchoolRanking.setOnClickListener(null);
    viewSchoolRanking = null;
    viewClassRanking.setOnClickListener(null);
    viewClassRanking = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
