/* 替身：ExoPlayer 2（r2.x API）的 ExoPlayerFactory。 */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
  private ExoPlayerFactory() {
  }

  // 替身的播放器直接用 MediaPlayer，轨道选择与负载控制不起作用
  public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl) {
    return new SimpleExoPlayer(context);
  }
}
