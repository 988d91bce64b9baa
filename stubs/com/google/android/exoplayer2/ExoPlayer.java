/* 替身：ExoPlayer 2（r2.x API）的 ExoPlayer 接口：状态常量、事件监听与应用用到的播放控制方法。 */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface ExoPlayer {
  interface EventListener {
    void onTimelineChanged(Timeline timeline, Object manifest);

    void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

    void onLoadingChanged(boolean isLoading);

    void onPlayerStateChanged(boolean playWhenReady, int playbackState);

    void onPlayerError(ExoPlaybackException error);

    void onPositionDiscontinuity();
  }

  int STATE_IDLE = 1;
  int STATE_BUFFERING = 2;
  int STATE_READY = 3;
  int STATE_ENDED = 4;

  void addListener(EventListener listener);

  void removeListener(EventListener listener);

  void prepare(MediaSource mediaSource);

  void setPlayWhenReady(boolean playWhenReady);

  boolean getPlayWhenReady();

  void seekTo(long positionMs);

  void seekTo(int windowIndex, long positionMs);

  void stop();

  void release();

  long getDuration();

  long getCurrentPosition();
}
