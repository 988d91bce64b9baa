/*
 * Binds seven views from a given root view to fields of ChooseMusicBookFragment, and sets them
 * back to null on unbind. There is no constructor that searches a window, so the caller must pass
 * the fragment's inflated view. Several field names differ from their ids: back is bound to
 * button_restudy_book, collect to button_listen_collect_book and booksRv to picBookRV, so renaming
 * a layout id means changing the matching line here. Each lookup throws when the id is missing or
 * the type differs. Calling unbind a second time throws.
 */
package com.jallemex.seven.music.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;

public class ChooseMusicBookFragment_ViewBinding implements Unbinder {
  private ChooseMusicBookFragment target;

  public ChooseMusicBookFragment_ViewBinding(ChooseMusicBookFragment target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.button_restudy_book, "field 'back'", IconFontTextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_name, "field 'toolbarTitle'", TextView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.button_listen_collect_book, "field 'collect'", ImageView.class);
    target.booksRv = Utils.findRequiredViewAsType(source, R.id.picBookRV, "field 'booksRv'", RecyclerView.class);
    target.seriesList = Utils.findRequiredViewAsType(source, R.id.seriesBookList, "field 'seriesList'", RecyclerView.class);
    target.tip_no_data = Utils.findRequiredViewAsType(source, R.id.tip_no_data, "field 'tip_no_data'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ChooseMusicBookFragment target = this.target;
    // Fails fast when bindings were already cleared, instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.collect = null;
    target.booksRv = null;
    target.seriesList = null;
    target.tip_no_data = null;
    target.refreshLayout = null;
  }
}
