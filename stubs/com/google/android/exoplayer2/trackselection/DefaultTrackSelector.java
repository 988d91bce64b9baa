/* 替身：ExoPlayer 2（r2.x API）的 DefaultTrackSelector（r2.1/r2.2 的构造方法）。 */
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
  /**
   * Factory ignored, unlike ExoPlayer.
   */
  public DefaultTrackSelector(TrackSelection.Factory adaptiveVideoTrackSelectionFactory) {
  }
}
