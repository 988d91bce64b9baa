/*
 * Links FullVideoPlayerActivity's fields to views in its layout for ButterKnife: the constructor
 * looks up button_backward, button_forward and video_player and writes them straight into the
 * activity's fields, and unbind clears them again.
 */
package com.jallemex.seven.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.video.JiandanPlayer;

public class FullVideoPlayerActivity_ViewBinding implements Unbinder {
  private FullVideoPlayerActivity target;

  @UiThread
  public FullVideoPlayerActivity_ViewBinding(FullVideoPlayerActivity target) {
    // With no explicit root, the window's decor view is searched, which holds the layout set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullVideoPlayerActivity_ViewBinding(FullVideoPlayerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.buttonBackward = Utils.findRequiredViewAsType(source, R.id.button_backward, "field 'buttonBackward'", ImageView.class);
    target.buttonForward = Utils.findRequiredViewAsType(source, R.id.button_forward, "field 'buttonForward'", TextView.class);
    target.jiandanPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'jiandanPlayer'", JiandanPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullVideoPlayerActivity target = this.target;
    // A second unbind fails fast, and target is cleared before the fields so the binding keeps no
    // reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonBackward = null;
    target.buttonForward = null;
    target.jiandanPlayer = null;
  }
}
