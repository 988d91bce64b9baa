/* 替身：ExoPlayer 2（r2.x API）的 TrackSelector。 */
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
