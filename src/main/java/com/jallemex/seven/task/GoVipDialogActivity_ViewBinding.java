/*
 * Binds GoVipDialogActivity's go_vip field to the go_vip ImageView, searching the decor view when
 * no root is given, and clears it on unbind.
 */
package com.jallemex.seven.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class GoVipDialogActivity_ViewBinding implements Unbinder {
  private GoVipDialogActivity target;

  @UiThread
  public GoVipDialogActivity_ViewBinding(GoVipDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoVipDialogActivity_ViewBinding(GoVipDialogActivity target, View source) {
    this.target = target;

    // Throws if go_vip is missing from the layout or is not an ImageView.
    target.go_vip = Utils.findRequiredViewAsType(source, R.id.go_vip, "field 'go_vip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoVipDialogActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.go_vip = null;
  }
}
