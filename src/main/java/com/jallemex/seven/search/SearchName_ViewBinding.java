/*
 * Binds SearchName's annotated view fields by resource id from a root view and clears them again
 * on unbind. The fields are assigned directly, so they must not be private. A view that is missing
 * or of the wrong type makes findRequiredViewAsType fail with the quoted field name.
 */
package com.jallemex.seven.search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class SearchName_ViewBinding implements Unbinder {
  private SearchName target;

  /**
   * Uses the activity window's decor view as the lookup root.
   */
  public SearchName_ViewBinding(SearchName target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Keeps the target so that unbind can later clear the same fields.
   */
  public SearchName_ViewBinding(SearchName target, View source) {
    this.target = target;

    target.chapter_list = Utils.findRequiredViewAsType(source, R.id.chapter_list, "field 'chapter_list'", RecyclerView.class);
    target.serach_history = Utils.findRequiredViewAsType(source, R.id.serach_history, "field 'serach_history'", RecyclerView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.add_collect = Utils.findRequiredViewAsType(source, R.id.add_collect, "field 'add_collect'", ImageView.class);
    target.delete_search = Utils.findRequiredViewAsType(source, R.id.delete_search, "field 'delete_search'", ImageView.class);
    target.cancle_collect = Utils.findRequiredViewAsType(source, R.id.cancle_collect, "field 'cancle_collect'", ImageView.class);
    target.result_control = Utils.findRequiredViewAsType(source, R.id.result_control, "field 'result_control'", LinearLayout.class);
    target.search_line = Utils.findRequiredViewAsType(source, R.id.search_line, "field 'search_line'", LinearLayout.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", EditText.class);
    target.btn_clear = Utils.findRequiredViewAsType(source, R.id.btn_clear, "field 'btn_clear'", ImageButton.class);
  }

  /**
   * Nulls every bound field and drops the target. Calling it a second time throws
   * IllegalStateException, because the target is already cleared.
   */
  @Override
  public void unbind() {
    SearchName target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chapter_list = null;
    target.serach_history = null;
    target.cancel = null;
    target.refreshLayout = null;
    target.add_collect = null;
    target.delete_search = null;
    target.cancle_collect = null;
    target.result_control = null;
    target.search_line = null;
    target.edit_search = null;
    target.btn_clear = null;
  }
}
