/*
 * Binds an NFinishTaskFragment's SwipeRefreshLayout and RecyclerView fields to layout views by id,
 * and unbind clears them so the fragment no longer holds the views.
 */
package com.jallemex.seven.task.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class NFinishTaskFragment_ViewBinding implements Unbinder {
  private NFinishTaskFragment target;

  public NFinishTaskFragment_ViewBinding(NFinishTaskFragment target, View source) {
    this.target = target;

    // Uses the same ids as FinishTaskFragment's binding; each lookup throws if the id is absent or
    // the view type differs.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NFinishTaskFragment target = this.target;
    // Guards against a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
