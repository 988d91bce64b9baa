/*
 * Connects a collected-music fragment to its layout, filling six view fields (count label, list,
 * pull-to-refresh container, title, back icon and play-all row) from the source view and nulling
 * them again in unbind.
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

public class CollectGrindMusicFragment_ViewBinding implements Unbinder {
  private CollectGrindMusicFragment target;

  public CollectGrindMusicFragment_ViewBinding(CollectGrindMusicFragment target, View source) {
    this.target = target;

    // These ids use the underscore spelling, unlike the camel-case song-list bindings, so the
    // inflated layout must define tv_list_total, rv_bill, refresh_layout, text_title, back and
    // ll_play_all.
    target.tvListTotal = Utils.findRequiredViewAsType(source, R.id.tv_list_total, "field 'tvListTotal'", TextView.class);
    target.rvBill = Utils.findRequiredViewAsType(source, R.id.rv_bill, "field 'rvBill'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
    target.llPlayAll = Utils.findRequiredViewAsType(source, R.id.ll_play_all, "field 'llPlayAll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CollectGrindMusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a repeated unbind into the IllegalStateException above.
    this.target = null;

    target.tvListTotal = null;
    target.rvBill = null;
    target.refreshLayout = null;
    target.text_title = null;
    target.back = null;
    target.llPlayAll = null;
  }
}
