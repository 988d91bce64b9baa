/*
 * Binds a FinishTaskFragment's RecyclerView and SwipeRefreshLayout fields to views in its layout
 * by id; unbind nulls both fields and the target, so it can succeed only once.
 */
package com.jallemex.seven.task.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class FinishTaskFragment_ViewBinding implements Unbinder {
  private FinishTaskFragment target;

  public FinishTaskFragment_ViewBinding(FinishTaskFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FinishTaskFragment target = this.target;
    // A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
