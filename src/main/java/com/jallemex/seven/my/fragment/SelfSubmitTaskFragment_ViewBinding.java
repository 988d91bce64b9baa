/*
 * Binds a SelfSubmitTaskFragment's list and refresh layout from the root view it is given, and
 * nulls both on unbind. Only the constructor that takes a root view exists, so the caller must
 * pass the fragment's inflated view.
 */
package com.jallemex.seven.my.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class SelfSubmitTaskFragment_ViewBinding implements Unbinder {
  private SelfSubmitTaskFragment target;

  public SelfSubmitTaskFragment_ViewBinding(SelfSubmitTaskFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.self_production_fragment_recycler, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.self_production_fragment_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SelfSubmitTaskFragment target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
