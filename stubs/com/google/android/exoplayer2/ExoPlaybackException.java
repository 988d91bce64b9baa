/* 替身：ExoPlayer 2（r2.x API）的 ExoPlaybackException：播放出错时经 EventListener.onPlayerError 报告。 */
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
  ExoPlaybackException(String message, Throwable cause) {
    super(message, cause);
  }
}
