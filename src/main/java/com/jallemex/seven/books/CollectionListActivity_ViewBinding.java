/*
 * Looks up the collection list screen's recycler view, title text, refresh layout and back icon in
 * the activity's view tree and assigns them to the activity's fields; unbind nulls them again. No
 * click listener is attached here, so any back behaviour has to be wired by the activity itself.
 */
package com.jallemex.seven.books;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;

public class CollectionListActivity_ViewBinding implements Unbinder {
  private CollectionListActivity target;

  @UiThread
  public CollectionListActivity_ViewBinding(CollectionListActivity target) {
    // The decor view is the search root, so this works only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionListActivity_ViewBinding(CollectionListActivity target, View source) {
    this.target = target;

    // Field names and ids differ: my_collect comes from rv_list and textTitle from tasktitle.
    // Renaming either side must keep these pairs.
    target.my_collect = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'my_collect'", RecyclerView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.tasktitle, "field 'textTitle'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets target be nulled before the fields are cleared, and a repeated call sees
    // null and throws.
    CollectionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_collect = null;
    target.textTitle = null;
    target.refreshLayout = null;
    target.back = null;
  }
}
