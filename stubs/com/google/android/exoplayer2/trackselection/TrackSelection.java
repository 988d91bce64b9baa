/* 替身：ExoPlayer 2（r2.x API）的 TrackSelection 与其 Factory。 */
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
  interface Factory {
  }
}
