/*
 * Connects a choose-book fragment to its layout: the constructor finds the view pager, back icon,
 * title, tab strip and no-data container by id and stores them in the fragment's fields, and
 * unbind nulls the same fields so the fragment holds no views afterwards.
 */
package com.jallemex.seven.music.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;

public class ChooseMusicSBookFragment_ViewBinding implements Unbinder {
  private ChooseMusicSBookFragment target;

  public ChooseMusicSBookFragment_ViewBinding(ChooseMusicSBookFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException quoting the field text when the id is missing or the view is
    // another class, so layout changes fail at bind time.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.task_release_title, "field 'textTitle'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.tip_no_data = Utils.findRequiredViewAsType(source, R.id.tip_no_data, "field 'tip_no_data'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChooseMusicSBookFragment target = this.target;
    // Clearing target before nulling the fields makes any second unbind hit this check and fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.back = null;
    target.textTitle = null;
    target.tabs = null;
    target.tip_no_data = null;
  }
}
