package com.jallemex.seven.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;

public class SetRealNameActivity_ViewBinding implements Unbinder {
  private SetRealNameActivity target;

  @UiThread
  public SetRealNameActivity_ViewBinding(SetRealNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetRealNameActivity_ViewBinding(SetRealNameActivity target, View source) {
    this.target = target;

    target.name_close = Utils.findRequiredViewAsType(source, R.id.name_close, "field 'name_close'", ImageView.class);
    target.save_realname = Utils.findRequiredViewAsType(source, R.id.save_realname, "field 'save_realname'", Button.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.tasktitle, "field 'textTitle'", TextView.class);
    target.realname = Utils.findRequiredViewAsType(source, R.id.realname, "field 'realname'", EditText.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", IconFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetRealNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name_close = null;
    target.save_realname = null;
    target.textTitle = null;
    target.realname = null;
    target.back = null;
  }
}
