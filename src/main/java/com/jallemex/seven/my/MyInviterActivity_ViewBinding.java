/*
 * Connects MyInviterActivity's view fields to the views in its layout and later clears them. The
 * one-argument constructor searches the activity window's decor view. The two-argument constructor
 * looks up each id in the given source with findRequiredViewAsType, which checks the view's type
 * and uses the field description in its error message. unbind nulls the target reference first, so
 * a second call throws IllegalStateException, and then nulls every bound field.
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

public class MyInviterActivity_ViewBinding implements Unbinder {
  private MyInviterActivity target;

  @UiThread
  public MyInviterActivity_ViewBinding(MyInviterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInviterActivity_ViewBinding(MyInviterActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
    target.buttonForward = Utils.findRequiredViewAsType(source, R.id.buttonForward, "field 'buttonForward'", IconFontTextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.title_name = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'title_name'", TextView.class);
    target.lastCount = Utils.findRequiredViewAsType(source, R.id.lastCount, "field 'lastCount'", TextView.class);
    target.allCount = Utils.findRequiredViewAsType(source, R.id.allCount, "field 'allCount'", TextView.class);
    target.user_account = Utils.findRequiredViewAsType(source, R.id.user_account, "field 'user_account'", TextView.class);
    target.update_account = Utils.findRequiredViewAsType(source, R.id.update_account, "field 'update_account'", TextView.class);
    target.inviterList = Utils.findRequiredViewAsType(source, R.id.inviter_list, "field 'inviterList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInviterActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.buttonForward = null;
    target.refreshLayout = null;
    target.title_name = null;
    target.lastCount = null;
    target.allCount = null;
    target.user_account = null;
    target.update_account = null;
    target.inviterList = null;
  }
}
