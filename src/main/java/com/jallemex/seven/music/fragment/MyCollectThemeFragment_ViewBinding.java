/*
 * Connects a collected-themes fragment to its layout: it binds the collection list, refresh
 * container, title, cancel and delete buttons (both plain TextViews) and the back icon, then nulls
 * all six on unbind.
 */
package com.jallemex.seven.music.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;

public class MyCollectThemeFragment_ViewBinding implements Unbinder {
  private MyCollectThemeFragment target;

  public MyCollectThemeFragment_ViewBinding(MyCollectThemeFragment target, View source) {
    this.target = target;

    target.my_collect = Utils.findRequiredViewAsType(source, R.id.my_collect, "field 'my_collect'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    // The field name keeps the cancle spelling, and the id in the layout must match it exactly or
    // binding throws.
    target.cancle_theme_btn = Utils.findRequiredViewAsType(source, R.id.cancle_theme_btn, "field 'cancle_theme_btn'", TextView.class);
    target.del_theme_btn = Utils.findRequiredViewAsType(source, R.id.del_theme_btn, "field 'del_theme_btn'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
  }

  @Override
  public void unbind() {
    MyCollectThemeFragment target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_collect = null;
    target.refreshLayout = null;
    target.textTitle = null;
    target.cancle_theme_btn = null;
    target.del_theme_btn = null;
    target.back = null;
  }
}
