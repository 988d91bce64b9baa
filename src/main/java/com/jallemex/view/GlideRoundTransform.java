/*
 * Redraws a whole Glide bitmap with rounded corners of a fixed radius, 4dp unless another dp value
 * is given. The drawing is in the static roundCrop, which GlideRoundCenterTransform also calls on
 * its cropped bitmap.
 */
package com.jallemex.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角变换：整张图画成圆角矩形，默认 4dp
 */
public class GlideRoundTransform extends BitmapTransformation {
    private final float radius;

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // dp is converted with the system display density, e.g. 4dp at density 2 is 8 px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform, radius);
    }

    /**
     * The output keeps the source's size, not the requested out size. A pooled bitmap is used when
     * available, otherwise a new ARGB_8888 one.
     */
    static Bitmap roundCrop(BitmapPool pool, Bitmap source, float radius) {
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The shader maps source pixels one to one, so only the corner areas outside the rounded
        // rectangle are left unpainted.
        canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The class name plus the radius in pixels forms the cache key, so 4dp and 8dp results are
        // cached separately.
        return getClass().getName() + Math.round(radius);
    }
}
