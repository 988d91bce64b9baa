/*
 * Binds the fragment's series list and refresh layout from its inflated root into fields; unbind,
 * allowed once, sets them back to null.
 */
package com.jallemex.seven.books.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class NewStandardFragment_ViewBinding implements Unbinder {
  private NewStandardFragment target;

  /**
   * recycleView comes from series_list. A missing id or wrong type throws here.
   */
  public NewStandardFragment_ViewBinding(NewStandardFragment target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.series_list, "field 'recycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing target first makes any later unbind throw.
    NewStandardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.refreshLayout = null;
  }
}
