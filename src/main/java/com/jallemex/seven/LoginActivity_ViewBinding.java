/*
 * Connects LoginActivity's eleven annotated view fields to views in its layout and clears them
 * again. The one-argument constructor uses the window's decor view as the search root. Each lookup
 * goes through Utils.findRequiredViewAsType, which throws when the id is missing or the view has
 * another type, and the field name in the message says which one failed. unbind nulls every field
 * once and throws if called again.
 */
package com.jallemex.seven;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", EditText.class);
    // Here the field name differs from the view id user_password, so the error text names the
    // field, not the id.
    target.passwordEdit = Utils.findRequiredViewAsType(source, R.id.user_password, "field 'passwordEdit'", EditText.class);
    target.invite = Utils.findRequiredViewAsType(source, R.id.invite, "field 'invite'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.btnLogin_g = Utils.findRequiredViewAsType(source, R.id.btn_login_g, "field 'btnLogin_g'", Button.class);
    target.forgetPsd = Utils.findRequiredViewAsType(source, R.id.forget_psd, "field 'forgetPsd'", TextView.class);
    target.login_text = Utils.findRequiredViewAsType(source, R.id.login_text, "field 'login_text'", TextView.class);
    target.registerUser = Utils.findRequiredViewAsType(source, R.id.register_user, "field 'registerUser'", ImageView.class);
    target.name_close = Utils.findRequiredViewAsType(source, R.id.name_close, "field 'name_close'", ImageView.class);
    target.pass_close = Utils.findRequiredViewAsType(source, R.id.pass_close, "field 'pass_close'", ImageView.class);
    target.inviteLin = Utils.findRequiredViewAsType(source, R.id.invite_lin, "field 'inviteLin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared before the fields so a repeated unbind is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field means the activity no longer holds its views after unbind.
    target.user_name = null;
    target.passwordEdit = null;
    target.invite = null;
    target.btnLogin = null;
    target.btnLogin_g = null;
    target.forgetPsd = null;
    target.login_text = null;
    target.registerUser = null;
    target.name_close = null;
    target.pass_close = null;
    target.inviteLin = null;
  }
}
