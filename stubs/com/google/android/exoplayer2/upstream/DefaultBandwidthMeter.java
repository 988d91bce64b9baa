/* 替身：ExoPlayer 2（r2.x API）的 DefaultBandwidthMeter。 */
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {
}
