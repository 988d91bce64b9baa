/* 替身：ExoPlayer 2（r2.x API）的 LoadControl；缓冲由 MediaPlayer 自行控制。 */
package com.google.android.exoplayer2;

public interface LoadControl {
}
