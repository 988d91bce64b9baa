/*
 * Binds four required views of a MyProductionActivity to its fields and clears them again on
 * unbind. The one-argument constructor searches the activity's window decor view, and the
 * two-argument one searches any root it is given. Each lookup goes through ButterKnife's Utils,
 * which throws with the quoted field name when an id is absent or its view has the wrong type.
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

public class MyProductionActivity_ViewBinding implements Unbinder {
  private MyProductionActivity target;

  @UiThread
  public MyProductionActivity_ViewBinding(MyProductionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyProductionActivity_ViewBinding(MyProductionActivity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
    // The field recyclerView is filled from the id recycleView, so the id spelling must match the
    // layout, not the field name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProductionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.back = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
