/*
 * Binds the friends and wechat ImageViews of ShareDialogActivity by id, using the window's decor
 * view by default; unbind clears them, and a second unbind throws IllegalStateException.
 */
package com.jallemex.seven.task;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class ShareDialogActivity_ViewBinding implements Unbinder {
  private ShareDialogActivity target;

  public ShareDialogActivity_ViewBinding(ShareDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShareDialogActivity_ViewBinding(ShareDialogActivity target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent from the source view.
    target.friends = Utils.findRequiredViewAsType(source, R.id.friends, "field 'friends'", ImageView.class);
    target.wechat = Utils.findRequiredViewAsType(source, R.id.wechat, "field 'wechat'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShareDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.friends = null;
    target.wechat = null;
  }
}
