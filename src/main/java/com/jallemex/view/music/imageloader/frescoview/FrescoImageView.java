package com.jallemex.view.music.imageloader.frescoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 由 FrescoHelper 加载网络或本地图片的 ImageView；与 Fresco 默认一样按 centerCrop 显示
 */
public class FrescoImageView extends ImageView {

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the attributes are read, so it overrides any scaleType from XML.
        setScaleType(ScaleType.CENTER_CROP);
    }
}
