/*
 * Gives LinkpageActivity its linkpage ImageView and takes it away again. The one-argument
 * constructor searches the window's decor view, and unbind nulls the field and rejects a second
 * call.
 */
package com.jallemex.seven;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LinkpageActivity_ViewBinding implements Unbinder {
  private LinkpageActivity target;

  @UiThread
  public LinkpageActivity_ViewBinding(LinkpageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinkpageActivity_ViewBinding(LinkpageActivity target, View source) {
    this.target = target;

    target.linkpage = Utils.findRequiredViewAsType(source, R.id.linkpage, "field 'linkpage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkpageActivity target = this.target;
    // A repeated unbind throws because target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linkpage = null;
  }
}
