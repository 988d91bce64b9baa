/* 替身：ExoPlayer 2（r2.x API）的 MediaSource。 */
package com.google.android.exoplayer2.source;

public interface MediaSource {
  void releaseSource();
}
