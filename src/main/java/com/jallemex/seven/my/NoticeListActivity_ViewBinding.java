/*
 * Binds a NoticeListActivity's refresh layout, list, title and back icon to its fields, and nulls
 * them again in unbind. The one-argument constructor uses the activity's decor view as the search
 * root. No listener is attached, so unbind only has fields to clear.
 */
package com.jallemex.seven.my;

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

public class NoticeListActivity_ViewBinding implements Unbinder {
  private NoticeListActivity target;

  @UiThread
  public NoticeListActivity_ViewBinding(NoticeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeListActivity_ViewBinding(NoticeListActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.list_refresh_view, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The field chapter_list is bound to the id book_list, and renaming either side must keep this
    // pairing.
    target.chapter_list = Utils.findRequiredViewAsType(source, R.id.book_list, "field 'chapter_list'", RecyclerView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.tasktitle, "field 'textTitle'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeListActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.chapter_list = null;
    target.textTitle = null;
    target.back = null;
  }
}
