/*
 * Binds sixteen views of UserActActivity's layout to its fields, and sets every one back to null
 * on unbind so the activity no longer holds them. The one-argument constructor searches the
 * window's decor view, so it needs the content view already set. Each lookup throws, naming the
 * field, when the id is missing or the view's type does not match the field's type. unbind may run
 * only once.
 */
package com.jallemex.seven.invite;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.RoundedImageView;

public class UserActActivity_ViewBinding implements Unbinder {
  private UserActActivity target;

  @UiThread
  public UserActActivity_ViewBinding(UserActActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserActActivity_ViewBinding(UserActActivity target, View source) {
    this.target = target;

    // The view with this id must be a RoundedImageView, not a plain ImageView, or the lookup
    // fails.
    target.userPic = Utils.findRequiredViewAsType(source, R.id.user_pic, "field 'userPic'", RoundedImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    // Here the field name does not match the id: readBookCount is bound to unfinish, and the next
    // line binds goRule to go_invite, so renaming either id means changing these lines.
    target.readBookCount = Utils.findRequiredViewAsType(source, R.id.unfinish, "field 'readBookCount'", TextView.class);
    target.goRule = Utils.findRequiredViewAsType(source, R.id.go_invite, "field 'goRule'", LinearLayout.class);
    target.levelName = Utils.findRequiredViewAsType(source, R.id.level_name, "field 'levelName'", TextView.class);
    target.levelTip = Utils.findRequiredViewAsType(source, R.id.level_tip, "field 'levelTip'", TextView.class);
    // progressBar is bound to the id progress and must be a ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.actBack = Utils.findRequiredViewAsType(source, R.id.act_back, "field 'actBack'", ImageView.class);
    // The four level labels and the four level images below are bound in order to ids ending 1 to
    // 4, pairing each label with the image of the same number.
    target.t_level1 = Utils.findRequiredViewAsType(source, R.id.t_level1, "field 't_level1'", TextView.class);
    target.t_level2 = Utils.findRequiredViewAsType(source, R.id.t_level2, "field 't_level2'", TextView.class);
    target.t_level3 = Utils.findRequiredViewAsType(source, R.id.t_level3, "field 't_level3'", TextView.class);
    target.t_level4 = Utils.findRequiredViewAsType(source, R.id.t_level4, "field 't_level4'", TextView.class);
    target.level1 = Utils.findRequiredViewAsType(source, R.id.level1, "field 'level1'", ImageView.class);
    target.level2 = Utils.findRequiredViewAsType(source, R.id.level2, "field 'level2'", ImageView.class);
    target.level3 = Utils.findRequiredViewAsType(source, R.id.level3, "field 'level3'", ImageView.class);
    target.level4 = Utils.findRequiredViewAsType(source, R.id.level4, "field 'level4'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserActActivity target = this.target;
    // Fails fast when bindings were already cleared, instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field bound in the constructor is nulled here; a field added there must also be added
    // here.
    target.userPic = null;
    target.user_name = null;
    target.readBookCount = null;
    target.goRule = null;
    target.levelName = null;
    target.levelTip = null;
    target.progressBar = null;
    target.actBack = null;
    target.t_level1 = null;
    target.t_level2 = null;
    target.t_level3 = null;
    target.t_level4 = null;
    target.level1 = null;
    target.level2 = null;
    target.level3 = null;
    target.level4 = null;
  }
}
