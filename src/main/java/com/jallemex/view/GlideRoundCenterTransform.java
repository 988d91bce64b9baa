/*
 * Center-crops a Glide bitmap to the requested output size, then rounds its corners with
 * GlideRoundTransform.roundCrop. Intermediate bitmaps go back to Glide's pool, or are recycled
 * when the pool refuses them; the input bitmap is left alone.
 */
package com.jallemex.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 变换：先居中裁剪到目标大小，再画成圆角
 */
public class GlideRoundCenterTransform extends BitmapTransformation {
    private final float radius;

    public GlideRoundCenterTransform(Context context, int dp) {
        super(context);
        // Radius in pixels from the system display density, e.g. 8dp at density 3 gives 24 px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap toReuse = pool.get(outWidth, outHeight, toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        Bitmap cropped = TransformationUtils.centerCrop(toReuse, toTransform, outWidth, outHeight);
        // The pooled bitmap is given back when centerCrop did not draw into it.
        if (toReuse != null && toReuse != cropped && !pool.put(toReuse)) {
            toReuse.recycle();
        }
        Bitmap result = GlideRoundTransform.roundCrop(pool, cropped, radius);
        // cropped is the input itself when no crop was needed. Otherwise it is only an
        // intermediate and is released after rounding.
        if (cropped != toTransform && !pool.put(cropped)) {
            cropped.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        // Adding the rounded radius to the key keeps cached results for different radii apart.
        return getClass().getName() + Math.round(radius);
    }
}
