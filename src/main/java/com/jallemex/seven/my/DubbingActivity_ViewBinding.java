/*
 * Connects DubbingActivity to its window's view tree, binding the task title, back image and main
 * view pager, and nulls them on unbind.
 */
package com.jallemex.seven.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class DubbingActivity_ViewBinding implements Unbinder {
  private DubbingActivity target;

  @UiThread
  public DubbingActivity_ViewBinding(DubbingActivity target) {
    // The one-argument form binds against the activity's decor view, so it must run after
    // setContentView has put the layout in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DubbingActivity_ViewBinding(DubbingActivity target, View source) {
    this.target = target;

    target.taskTitle = Utils.findRequiredViewAsType(source, R.id.taskTitle, "field 'taskTitle'", TextView.class);
    // Here back is an ImageView, not the icon-font text view used by other screens, and the
    // layout's back view must match that class.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.mMainViewPager = Utils.findRequiredViewAsType(source, R.id.mMainViewPager, "field 'mMainViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DubbingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.taskTitle = null;
    target.back = null;
    target.mMainViewPager = null;
  }
}
