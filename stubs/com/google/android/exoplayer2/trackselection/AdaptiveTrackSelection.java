/* 替身：ExoPlayer 2（r2.x API）的 AdaptiveTrackSelection 与其 Factory；MediaPlayer 只有一条音视频轨，不做自适应选择。 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AdaptiveTrackSelection implements TrackSelection {
  public static final class Factory implements TrackSelection.Factory {
    /**
     * Ignores the meter, which ExoPlayer uses.
     */
    public Factory(BandwidthMeter bandwidthMeter) {
    }
  }
}
