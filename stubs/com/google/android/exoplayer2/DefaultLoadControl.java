/* 替身：ExoPlayer 2（r2.x API）的 DefaultLoadControl。 */
package com.google.android.exoplayer2;

public final class DefaultLoadControl implements LoadControl {
}
