/*
 * Binds the class-ranking fragment's refresh layout and list from its inflated root view into
 * fragment fields; unbind sets them back to null.
 */
package com.jallemex.seven.Integral.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class RankClassFragment_ViewBinding implements Unbinder {
  private RankClassFragment target;

  /**
   * source must be the fragment's inflated view. Either lookup throws on a missing id or wrong
   * type, and a field assigned before the failure stays set.
   */
  public RankClassFragment_ViewBinding(RankClassFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.integral_all = Utils.findRequiredViewAsType(source, R.id.integral_all, "field 'integral_all'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Nulling target on the first call makes any later unbind throw.
    RankClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.integral_all = null;
  }
}
