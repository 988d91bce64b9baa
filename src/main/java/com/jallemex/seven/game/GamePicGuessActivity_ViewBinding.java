/*
 * Binds six views in GamePicGuessActivity's layout to its fields by id, and sets them back to null
 * on unbind. The one-argument constructor uses the window's decor view as the root, so it works
 * only after the content view is set. Each lookup throws, naming the field, if the id is missing
 * or the view has another type. unbind works once; a second call throws because the target
 * reference has already been cleared.
 */
package com.jallemex.seven.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;

public class GamePicGuessActivity_ViewBinding implements Unbinder {
  private GamePicGuessActivity target;

  @UiThread
  public GamePicGuessActivity_ViewBinding(GamePicGuessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GamePicGuessActivity_ViewBinding(GamePicGuessActivity target, View source) {
    this.target = target;

    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.pic_list = Utils.findRequiredViewAsType(source, R.id.pic_list, "field 'pic_list'", RecyclerView.class);
    target.play_voice = Utils.findRequiredViewAsType(source, R.id.play_voice, "field 'play_voice'", ImageView.class);
    target.play_anima_img = Utils.findRequiredViewAsType(source, R.id.play_anima_img, "field 'play_anima_img'", AppCompatImageView.class);
    target.unco_no = Utils.findRequiredViewAsType(source, R.id.unco_no, "field 'unco_no'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GamePicGuessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind fails at the check above.
    this.target = null;

    target.close = null;
    target.textTitle = null;
    target.pic_list = null;
    target.play_voice = null;
    target.play_anima_img = null;
    target.unco_no = null;
  }
}
