/*
 * Binds the collection dialog's list and close image into the activity, and unbind clears them. No
 * click handling is attached here, so closing must be wired by the activity.
 */
package com.jallemex.seven.books;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class MyCollectionDialogActivity_ViewBinding implements Unbinder {
  private MyCollectionDialogActivity target;

  @UiThread
  public MyCollectionDialogActivity_ViewBinding(MyCollectionDialogActivity target) {
    // The lookups run against the decor view, so content must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCollectionDialogActivity_ViewBinding(MyCollectionDialogActivity target, View source) {
    this.target = target;

    target.my_collect = Utils.findRequiredViewAsType(source, R.id.my_collect, "field 'my_collect'", RecyclerView.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws instead of clearing fields again.
    MyCollectionDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_collect = null;
    target.close = null;
  }
}
