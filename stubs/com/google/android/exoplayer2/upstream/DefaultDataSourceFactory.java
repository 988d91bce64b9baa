/* 替身：ExoPlayer 2（r2.x API）的 DefaultDataSourceFactory（原版第三个参数是 TransferListener，应用传的都是 DefaultBandwidthMeter）。 */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
  /**
   * Arguments ignored; ExoPlayer reads through them.
   */
  public DefaultDataSourceFactory(Context context, String userAgent) {
  }

  public DefaultDataSourceFactory(Context context, String userAgent, BandwidthMeter listener) {
  }
}
