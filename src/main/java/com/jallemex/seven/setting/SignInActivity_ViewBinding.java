/*
 * Connects SignInActivity's view fields and click handler to its layout through ButterKnife: the
 * constructor looks up each view by id, stores it in the activity's fields and gives the sign
 * button, back title and info text debounced listeners that all call onClick. unbind reverses
 * this, clearing the fields and listeners so the views no longer reach the activity.
 */
package com.jallemex.seven.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners.
   */
  private View signBtnView;

  private View backTitleView;

  private View textInfoView;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set; onCreate calls
    // setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignInActivity_ViewBinding(final SignInActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so the
    // layout and these fields must match.
    target.registration_calendar_gv = Utils.findRequiredViewAsType(source, R.id.registration_calendar_gv, "field 'registration_calendar_gv'", GridView.class);
    target.text_title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'text_title'", TextView.class);
    target.today = Utils.findRequiredViewAsType(source, R.id.today, "field 'today'", TextView.class);
    target.give_info = Utils.findRequiredViewAsType(source, R.id.give_info, "field 'give_info'", TextView.class);
    target.sign_day = Utils.findRequiredViewAsType(source, R.id.sign_day, "field 'sign_day'", TextView.class);
    target.loading_ll = Utils.findRequiredViewAsType(source, R.id.loading_ll, "field 'loading_ll'", LinearLayout.class);
    target.sign_btn_info = Utils.findRequiredViewAsType(source, R.id.sign_btn_info, "field 'sign_btn_info'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sign_btn, "field 'sign_btn' and method 'onClick'");
    target.sign_btn = Utils.castView(view, R.id.sign_btn, "field 'sign_btn'", ImageView.class);
    signBtnView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, which helps keep a double tap from
    // starting two sign-in requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_title, "method 'onClick'");
    backTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_info, "method 'onClick'");
    textInfoView = view;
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
    SignInActivity target = this.target;
    // A second unbind fails because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registration_calendar_gv = null;
    target.text_title = null;
    target.today = null;
    target.give_info = null;
    target.sign_day = null;
    target.loading_ll = null;
    target.sign_btn_info = null;
    target.sign_btn = null;

    signBtnView.setOnClickListener(null);
    signBtnView = null;
    backTitleView.setOnClickListener(null);
    backTitleView = null;
    textInfoView.setOnClickListener(null);
    textInfoView = null;
  }
}
