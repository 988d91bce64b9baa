/*
 * Connects FixListActivity to its layout, binding the back icon, title, add button (a TextView),
 * refresh container and chapter list, and nulls all five on unbind; it installs no click
 * listeners.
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

public class FixListActivity_ViewBinding implements Unbinder {
  private FixListActivity target;

  @UiThread
  public FixListActivity_ViewBinding(FixListActivity target) {
    // Uses the decor view as the source, so setContentView must have run first or every lookup
    // throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixListActivity_ViewBinding(FixListActivity target, View source) {
    this.target = target;

    // A missing id or wrong view class stops binding here with an IllegalStateException naming the
    // field.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.add_btn = Utils.findRequiredViewAsType(source, R.id.add_btn, "field 'add_btn'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.chapter_list = Utils.findRequiredViewAsType(source, R.id.chapter_list, "field 'chapter_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FixListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Any later unbind call fails at the check above.
    this.target = null;

    target.back = null;
    target.textTitle = null;
    target.add_btn = null;
    target.refreshLayout = null;
    target.chapter_list = null;
  }
}
