/*
 * Binds the standard fragment's swipe-refresh layout and recycler view from its inflated root into
 * fields; unbind, allowed once, clears them.
 */
package com.jallemex.seven.books.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class StandardFragment_ViewBinding implements Unbinder {
  private StandardFragment target;

  /**
   * The ids refresh_layout and recycleview must both exist under source with these types, or
   * binding throws.
   */
  public StandardFragment_ViewBinding(StandardFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'recycleview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Nulling target first turns a repeated unbind into an exception.
    StandardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recycleview = null;
  }
}
