/* 替身：ExoPlayer 2（r2.x API）的 DataSource 与其 Factory；读取由 MediaPlayer 完成。 */
package com.google.android.exoplayer2.upstream;

public interface DataSource {
  interface Factory {
  }
}
