/*
 * Connects MyReleaseGrindMusicFragment to its layout: six views (list, refresh container, title,
 * back icon, play-all row, total label) are found by camel-case id and stored in its fields, and
 * unbind nulls them again in the same order.
 */
package com.jallemex.seven.music.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;

public class MyReleaseGrindMusicFragment_ViewBinding implements Unbinder {
  private MyReleaseGrindMusicFragment target;

  public MyReleaseGrindMusicFragment_ViewBinding(MyReleaseGrindMusicFragment target, View source) {
    this.target = target;

    // The ids match those of the English song-list binding; a missing id or wrong view class
    // throws IllegalStateException here.
    target.rvBill = Utils.findRequiredViewAsType(source, R.id.rvBill, "field 'rvBill'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
    target.llPlayAll = Utils.findRequiredViewAsType(source, R.id.llPlayAll, "field 'llPlayAll'", LinearLayout.class);
    target.tvListTotal = Utils.findRequiredViewAsType(source, R.id.tvListTotal, "field 'tvListTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    MyReleaseGrindMusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line target is null, so calling unbind again throws.
    this.target = null;

    target.rvBill = null;
    target.refreshLayout = null;
    target.textTitle = null;
    target.back = null;
    target.llPlayAll = null;
    target.tvListTotal = null;
  }
}
