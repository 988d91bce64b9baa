/* 替身：ExoPlayer 2（r2.x API）的 BandwidthMeter。 */
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
