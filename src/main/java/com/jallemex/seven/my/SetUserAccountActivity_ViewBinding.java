/*
 * Binds an account-editing SetUserAccountActivity's save button, title, account field and clear
 * icon, and sends taps on the back view to the activity's onClick. The one-argument constructor
 * searches the window decor view, and the other searches any root given. unbind clears the four
 * fields, then removes the back listener through the reference kept in backView.
 */
package com.jallemex.seven.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class SetUserAccountActivity_ViewBinding implements Unbinder {
  private SetUserAccountActivity target;

  private View backView;

  @UiThread
  public SetUserAccountActivity_ViewBinding(SetUserAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetUserAccountActivity_ViewBinding(final SetUserAccountActivity target, View source) {
    this.target = target;

    View view;
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.tasktitle, "field 'textTitle'", TextView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", EditText.class);
    target.name_close = Utils.findRequiredViewAsType(source, R.id.name_close, "field 'name_close'", ImageView.class);
    // Here the back view is only a click target, not a field of the activity, so backView is the
    // only place it is kept for unbind.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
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
    SetUserAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.save = null;
    target.textTitle = null;
    target.account = null;
    target.name_close = null;

    // Clearing the listener drops the anonymous listener's hold on the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
