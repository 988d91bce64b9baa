/*
 * Connects LevelInfoActivity to its layout, binding the title text and giving the back view a
 * debounced listener that calls the activity's onClick, then undoing both on unbind.
 */
package com.jallemex.seven.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class LevelInfoActivity_ViewBinding implements Unbinder {
  private LevelInfoActivity target;

  private View viewBack;

  @UiThread
  public LevelInfoActivity_ViewBinding(LevelInfoActivity target) {
    // Binds against the decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelInfoActivity_ViewBinding(final LevelInfoActivity target, View source) {
    this.target = target;

    View view;
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'textTitle'", TextView.class);
    // back is found only to attach the listener and is not stored in the activity.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;

    // The listener is detached after the title is nulled, since it otherwise keeps a reference to
    // target.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
