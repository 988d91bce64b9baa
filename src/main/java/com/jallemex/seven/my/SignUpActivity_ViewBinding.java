/*
 * Connects SignUpActivity's view fields and click handling to the views under a layout root.
 * ButterKnife's required-view lookups throw with a message naming the field when an id is missing.
 * Back, send-code and sign-up get debounced listeners that forward to SignUpActivity.onClick.
 * Those three views are kept so unbind can detach them. unbind clears every field and listener and
 * can succeed only once.
 */
package com.jallemex.seven.my;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  private View backClickView;
  private View sendCodeClickView;
  private View signUpClickView;

  public SignUpActivity_ViewBinding(SignUpActivity target) {
    // Uses the window's decor view as the lookup root, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    target.textTitle = Utils.findRequiredViewAsType(source, R.id.tasktitle, "field 'textTitle'", TextView.class);
    View view;
    // The description string names both the field and the method, and it appears in the exception
    // message when R.id.back is absent.
    view = Utils.findRequiredView(source, R.id.back, "field 'buttonBackward' and method 'onClick'");
    target.buttonBackward = Utils.castView(view, R.id.back, "field 'buttonBackward'", IconFontTextView.class);
    backClickView = view;
    // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances, so
    // a second click before the next frame is dropped, even on a different view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_verifi_code, "field 'btnSendVerifiCode' and method 'onClick'");
    target.btnSendVerifiCode = Utils.castView(view, R.id.btn_send_verifi_code, "field 'btnSendVerifiCode'", Button.class);
    sendCodeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The greyed counterparts are bound as fields only and get no click listener.
    target.btnSendVerifiCode_g = Utils.findRequiredViewAsType(source, R.id.btn_send_verifi_code1, "field 'btnSendVerifiCode_g'", Button.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_signup, "field 'btnSignUp' and method 'onClick'");
    target.btnSignUp = Utils.castView(view, R.id.btn_signup, "field 'btnSignUp'", Button.class);
    signUpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.btnSignUp_g = Utils.findRequiredViewAsType(source, R.id.btn_signup1, "field 'btnSignUp_g'", Button.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.encryCode = Utils.findRequiredViewAsType(source, R.id.encryCode, "field 'encryCode'", EditText.class);
    target.close2 = Utils.findRequiredViewAsType(source, R.id.close2, "field 'close2'", ImageView.class);
    target.user_pro = Utils.findRequiredViewAsType(source, R.id.user_pro, "field 'user_pro'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.buttonBackward = null;
    target.etPhone = null;
    target.btnSendVerifiCode = null;
    target.btnSendVerifiCode_g = null;
    target.etCode = null;
    target.btnSignUp = null;
    target.btnSignUp_g = null;
    target.close = null;
    target.encryCode = null;
    target.close2 = null;
    target.user_pro = null;
    target.checkBox = null;

    // Removing the listeners releases the anonymous classes, which hold a reference to the
    // activity through target.
    backClickView.setOnClickListener(null);
    backClickView = null;
    sendCodeClickView.setOnClickListener(null);
    sendCodeClickView = null;
    signUpClickView.setOnClickListener(null);
    signUpClickView = null;
  }
}
