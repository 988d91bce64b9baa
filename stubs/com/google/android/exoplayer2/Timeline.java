/* 替身：ExoPlayer 2（r2.x API）的 Timeline，本替身不产生时间线，只供监听器签名使用。 */
package com.google.android.exoplayer2;

public abstract class Timeline {
}
