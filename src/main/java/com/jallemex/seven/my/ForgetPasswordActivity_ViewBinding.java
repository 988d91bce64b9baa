/*
 * Connects ForgetPasswordActivity to its layout: it binds phone, code and password inputs, two
 * pairs of send-code and confirm buttons, two close images and the title, and routes clicks on the
 * send-code button, confirm button and back view to the activity's onClick. unbind nulls the ten
 * fields and removes the three listeners.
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

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * One field per clickable view keeps a reference for removing its listener, since unbind nulls
   * the activity's fields first.
   */
  private View viewBtnSendVerifiCode;

  private View viewBtnConfirm;

  private View viewBack;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once, cast into the field, saved for unbind and given a listener; the
    // listener calls onClick with the tapped view, so onClick must switch on the id.
    view = Utils.findRequiredView(source, R.id.btn_send_verifi_code, "field 'btnSendVerifiCode' and method 'onClick'");
    target.btnSendVerifiCode = Utils.castView(view, R.id.btn_send_verifi_code, "field 'btnSendVerifiCode'", Button.class);
    viewBtnSendVerifiCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onClick'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The _g buttons are only bound, with no click listener, so taps on them do not reach onClick
    // through this class.
    target.btn_confirm_g = Utils.findRequiredViewAsType(source, R.id.btn_confirm_g, "field 'btn_confirm_g'", Button.class);
    target.btnSendVerifiCode_g = Utils.findRequiredViewAsType(source, R.id.btn_send_verifi_code_g, "field 'btnSendVerifiCode_g'", Button.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'edPassword'", EditText.class);
    target.close1 = Utils.findRequiredViewAsType(source, R.id.close1, "field 'close1'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'textTitle'", TextView.class);
    target.close2 = Utils.findRequiredViewAsType(source, R.id.close2, "field 'close2'", ImageView.class);
    // back has no activity field here; it is found only to get a listener, so its description
    // names just the method.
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
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Ten fields are nulled here, but back is not among them because it was never assigned.
    target.btnSendVerifiCode = null;
    target.etPhone = null;
    target.etCode = null;
    target.btn_confirm = null;
    target.btn_confirm_g = null;
    target.btnSendVerifiCode_g = null;
    target.edPassword = null;
    target.close1 = null;
    target.textTitle = null;
    target.close2 = null;

    // Detaching in the same order as binding removes each listener that captured target.
    viewBtnSendVerifiCode.setOnClickListener(null);
    viewBtnSendVerifiCode = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
