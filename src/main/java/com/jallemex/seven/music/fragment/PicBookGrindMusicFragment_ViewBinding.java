/*
 * Connects PicBookGrindMusicFragment to its layout: back icon, title, list, refresh container,
 * play-all row and total label are looked up by underscore id and assigned to the fragment, and
 * unbind sets them back to null.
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

public class PicBookGrindMusicFragment_ViewBinding implements Unbinder {
  private PicBookGrindMusicFragment target;

  public PicBookGrindMusicFragment_ViewBinding(PicBookGrindMusicFragment target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    // The field is rvBill while the id is rv_bill; the quoted text names the field, so a lookup
    // error points at rvBill.
    target.rvBill = Utils.findRequiredViewAsType(source, R.id.rv_bill, "field 'rvBill'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.llPlayAll = Utils.findRequiredViewAsType(source, R.id.ll_play_all, "field 'llPlayAll'", LinearLayout.class);
    target.tvListTotal = Utils.findRequiredViewAsType(source, R.id.tv_list_total, "field 'tvListTotal'", TextView.class);
  }

  @Override
  public void unbind() {
    PicBookGrindMusicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first lets the null check catch a second unbind.
    this.target = null;

    target.back = null;
    target.text_title = null;
    target.rvBill = null;
    target.refreshLayout = null;
    target.llPlayAll = null;
    target.tvListTotal = null;
  }
}
