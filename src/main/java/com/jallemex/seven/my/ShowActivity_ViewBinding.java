/*
 * Binds a ShowActivity's view pager, back image and title text to its fields and clears them in
 * unbind. Views are looked up under the given root, or under the window decor view when only the
 * activity is passed.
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

public class ShowActivity_ViewBinding implements Unbinder {
  private ShowActivity target;

  @UiThread
  public ShowActivity_ViewBinding(ShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowActivity_ViewBinding(ShowActivity target, View source) {
    this.target = target;

    target.mMainViewPager = Utils.findRequiredViewAsType(source, R.id.m_main_viewpager, "field 'mMainViewPager'", ViewPager.class);
    // Here back is an ImageView, so the activity's field and the layout view must both be of that
    // type or the typed lookup throws.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.taskTitle = Utils.findRequiredViewAsType(source, R.id.tasktitle, "field 'taskTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowActivity target = this.target;
    // A repeated unbind throws, because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainViewPager = null;
    target.back = null;
    target.taskTitle = null;
  }
}
