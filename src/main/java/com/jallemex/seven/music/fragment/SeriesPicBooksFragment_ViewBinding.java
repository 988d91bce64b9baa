/*
 * Connects SeriesPicBooksFragment to its layout, binding the book list and its refresh container,
 * and nulls both on unbind.
 */
package com.jallemex.seven.music.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class SeriesPicBooksFragment_ViewBinding implements Unbinder {
  private SeriesPicBooksFragment target;

  public SeriesPicBooksFragment_ViewBinding(SeriesPicBooksFragment target, View source) {
    this.target = target;

    // The layout must define book_list_v2; the field book_list receives it, and a missing id
    // throws IllegalStateException.
    target.book_list = Utils.findRequiredViewAsType(source, R.id.book_list_v2, "field 'book_list'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SeriesPicBooksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeated unbind fails at the check above once this is null.
    this.target = null;

    target.book_list = null;
    target.refreshLayout = null;
  }
}
