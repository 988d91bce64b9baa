/*
 * Glide blur transformation whose constructor fixes the third argument to 1, so callers choose
 * only the radius; FrescoHelper adds it after center crop.
 */
package com.jallemex.view.music.imageloader.processors;

import android.content.Context;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 高斯模糊后处理，交给 FrescoHelper 在加载图片时使用（不缩小原图）
 */
public class BlurPostprocessor extends BlurTransformation {

    public BlurPostprocessor(Context context, int radius) {
        super(context, radius, 1);
    }
}
