/*
 * Sets ChooseBookDialogActivity's three bound view fields from a root view by id, each required to
 * exist with the given type, and clears them once in unbind. The one-argument constructor uses the
 * window's decor view, so the content layout must already be set.
 */
package com.jallemex.seven.books;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class ChooseBookDialogActivity_ViewBinding implements Unbinder {
  private ChooseBookDialogActivity target;

  @UiThread
  public ChooseBookDialogActivity_ViewBinding(ChooseBookDialogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseBookDialogActivity_ViewBinding(ChooseBookDialogActivity target, View source) {
    this.target = target;

    target.attendDate = Utils.findRequiredViewAsType(source, R.id.attendDate, "field 'attendDate'", TextView.class);
    target.attend_detail = Utils.findRequiredViewAsType(source, R.id.attend_detail, "field 'attend_detail'", RecyclerView.class);
    target.fullLine = Utils.findRequiredViewAsType(source, R.id.fullLine, "field 'fullLine'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseBookDialogActivity target = this.target;
    // A second unbind throws IllegalStateException, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attendDate = null;
    target.attend_detail = null;
    target.fullLine = null;
  }
}
