/*
 * Binds the activity's view fields to views in its inflated layout and clears them again. The
 * one-argument constructor searches the window's decor view; every lookup is required, so a
 * missing id fails with the quoted field name, and unbind nulls each field again.
 */
package com.jallemex.seven.music.activity;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallemex.seven.R;
import com.jallemex.view.music.widget.RoundProgressBar;

public class PicBookMusicActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private PicBookMusicActivity target;

  public PicBookMusicActivity_ViewBinding(PicBookMusicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PicBookMusicActivity_ViewBinding(PicBookMusicActivity target, View source) {
    this.target = target;

    // statusBar is taken as a plain View, while the other fields are checked and cast to their
    // declared classes.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", FrameLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubtitle'", TextView.class);
    target.quickControlContainer = Utils.findRequiredViewAsType(source, R.id.quick_control_container, "field 'quickControlContainer'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", RoundProgressBar.class);
    target.ivPlayPause = Utils.findRequiredViewAsType(source, R.id.iv_play_pause, "field 'ivPlayPause'", AppCompatImageView.class);
    target.playPre = Utils.findRequiredViewAsType(source, R.id.play_pre, "field 'playPre'", AppCompatImageView.class);
    target.playNext = Utils.findRequiredViewAsType(source, R.id.play_next, "field 'playNext'", AppCompatImageView.class);
    target.playingContainer = Utils.findRequiredViewAsType(source, R.id.playing_container, "field 'playingContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PicBookMusicActivity target = this.target;
    // A second unbind finds target already null and throws, so the owner must call it exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBar = null;
    target.drawerLayout = null;
    target.contentContainer = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.quickControlContainer = null;
    target.progressBar = null;
    target.ivPlayPause = null;
    target.playPre = null;
    target.playNext = null;
    target.playingContainer = null;
  }
}
