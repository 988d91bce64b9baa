/*
 * Binds the views of UserInfoActivity's layout to the activity's fields with ButterKnife and
 * routes clicks on the account and back views to the activity's onClick. The constructor looks up
 * every view from one root view and stores it in the target. It keeps the two clickable views in
 * its own fields so that unbind can later detach their listeners. unbind clears every field it set
 * and may run only once per binding.
 */
package com.jallemex.seven.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.RoundedImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which also marks the binding as
   * cleared.
   */
  private UserInfoActivity target;

  /**
   * Holds the account view only so unbind can remove its click listener after target.account has
   * been nulled.
   */
  private View view2131296268;

  /**
   * Holds the back view for the same reason as the account view.
   */
  private View view2131296337;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs or the required lookups below fail.
   */
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call is expected to throw when the id is absent or the view has
   * another type; the quoted description goes into that error so the failing field can be
   * identified.
   */
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.tasktitle, "field 'textTitle'", TextView.class);
    target.avar_ll = Utils.findRequiredViewAsType(source, R.id.avar_ll, "field 'avar_ll'", LinearLayout.class);
    target.avar_pic = Utils.findRequiredViewAsType(source, R.id.avar_pic, "field 'avar_pic'", RoundedImageView.class);
    target.line_name_ll = Utils.findRequiredViewAsType(source, R.id.line_name_ll, "field 'line_name_ll'", LinearLayout.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.line_birth = Utils.findRequiredViewAsType(source, R.id.line_birth, "field 'line_birth'", LinearLayout.class);
    target.user_birthday = Utils.findRequiredViewAsType(source, R.id.user_birthday, "field 'user_birthday'", TextView.class);
    target.line_sex = Utils.findRequiredViewAsType(source, R.id.line_sex, "field 'line_sex'", LinearLayout.class);
    target.usersex = Utils.findRequiredViewAsType(source, R.id.usersex, "field 'usersex'", TextView.class);
    // The view is fetched once as a plain View so the same instance gets both the typed field and
    // the click listener; the description names the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.account, "field 'account' and method 'onClick'");
    target.account = Utils.castView(view, R.id.account, "field 'account'", TextView.class);
    view2131296268 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same target.onClick with the clicked view, so onClick has to
        // tell account and back apart by that view.
        target.onClick(p0);
      }
    });
    target.encryCode = Utils.findRequiredViewAsType(source, R.id.encryCode, "field 'encryCode'", TextView.class);
    target.user_account = Utils.findRequiredViewAsType(source, R.id.user_account, "field 'user_account'", TextView.class);
    target.validate_text = Utils.findRequiredViewAsType(source, R.id.validate_text, "field 'validate_text'", TextView.class);
    target.name_text = Utils.findRequiredViewAsType(source, R.id.name_text, "field 'name_text'", TextView.class);
    target.icon_text = Utils.findRequiredViewAsType(source, R.id.icon_text, "field 'icon_text'", TextView.class);
    target.bir_text = Utils.findRequiredViewAsType(source, R.id.bir_text, "field 'bir_text'", TextView.class);
    target.sex_text = Utils.findRequiredViewAsType(source, R.id.sex_text, "field 'sex_text'", TextView.class);
    target.account_text = Utils.findRequiredViewAsType(source, R.id.account_text, "field 'account_text'", TextView.class);
    target.line_encry = Utils.findRequiredViewAsType(source, R.id.line_encry, "field 'line_encry'", LinearLayout.class);
    // Same pattern as account: the field and the click handler share one view, which is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", IconFontTextView.class);
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.user_ll_sc = Utils.findRequiredViewAsType(source, R.id.user_ll_sc, "field 'user_ll_sc'", LinearLayout.class);
    target.user_sc = Utils.findRequiredViewAsType(source, R.id.user_sc, "field 'user_sc'", LinearLayout.class);
    target.line_account = Utils.findRequiredViewAsType(source, R.id.line_account, "field 'line_account'", LinearLayout.class);
    target.validityDate = Utils.findRequiredViewAsType(source, R.id.validity_date, "field 'validityDate'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target into a local first, because the field is cleared before the view fields
    // are reset; a second call finds null and throws.
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.avar_ll = null;
    target.avar_pic = null;
    target.line_name_ll = null;
    target.username = null;
    target.line_birth = null;
    target.user_birthday = null;
    target.line_sex = null;
    target.usersex = null;
    target.account = null;
    target.encryCode = null;
    target.user_account = null;
    target.validate_text = null;
    target.name_text = null;
    target.icon_text = null;
    target.bir_text = null;
    target.sex_text = null;
    target.account_text = null;
    target.line_encry = null;
    target.back = null;
    target.user_ll_sc = null;
    target.user_sc = null;
    target.line_account = null;
    target.validityDate = null;

    // Listeners go through the saved views because target.account and target.back are already null
    // here; removing them drops the anonymous listeners' reference to the activity.
    view2131296268.setOnClickListener(null);
    view2131296268 = null;
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
  }
}
