/* 替身：ExoPlayer 2（r2.x API）的 ExtractorsFactory；解封装由 MediaPlayer 完成。 */
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
