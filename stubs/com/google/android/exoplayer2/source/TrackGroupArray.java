/* 替身：ExoPlayer 2（r2.x API）的 TrackGroupArray，只供监听器签名使用。 */
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
