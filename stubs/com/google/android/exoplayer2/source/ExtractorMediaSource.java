/* 替身：ExoPlayer 2（r2.x API）的 ExtractorMediaSource：记下要播放的 Uri，由替身播放器交给 MediaPlayer。 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {
  // 加载错误监听（应用只传 null）
  public interface EventListener {
  }

  private final Uri uri;

  /**
   * Keeps only the Uri, unlike ExoPlayer, which loads through the other arguments.
   */
  public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
      Handler eventHandler, EventListener eventListener) {
    this.uri = uri;
  }

  @Override
  public void releaseSource() {
    // 只持有 Uri，没有要释放的加载器
  }

  // 替身内部用：SimpleExoPlayer 取出 Uri
  public Uri getUri() {
    return uri;
  }
}
