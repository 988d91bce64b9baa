/*
 * Binds the school-ranking fragment's swipe-refresh layout and list from its root view into
 * fields; unbind, allowed once, clears them.
 */
package com.jallemex.seven.Integral.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class RankSchoolFragment_ViewBinding implements Unbinder {
  private RankSchoolFragment target;

  /**
   * Both ids must exist under source with the expected types, or the lookup throws before the
   * fragment can use a null field.
   */
  public RankSchoolFragment_ViewBinding(RankSchoolFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.integral_all = Utils.findRequiredViewAsType(source, R.id.integral_all, "field 'integral_all'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so a second unbind throws IllegalStateException.
    RankSchoolFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.integral_all = null;
  }
}
