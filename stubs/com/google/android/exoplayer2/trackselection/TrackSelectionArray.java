/* 替身：ExoPlayer 2（r2.x API）的 TrackSelectionArray，只供监听器签名使用。 */
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
