/* 替身：ExoPlayer 2（r2.x API）的 DefaultExtractorsFactory。 */
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
