/*
 * Image-loading helper: the four public overloads differ only in which optional setting they pass,
 * and each one delegates to load, which builds one Glide request. The request loads the URI, or
 * the default resource when the URI is null or empty; a non-zero default also serves as the
 * placeholder and error image. Transformations are applied in order: center crop, then the
 * optional blur, then either a circle or rounded corners.
 */
package com.jallemex.view.music.imageloader.frescohelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallemex.view.GlideCircleTransform;
import com.jallemex.view.GlideRoundTransform;
import com.jallemex.view.music.imageloader.frescoview.FrescoImageView;
import com.jallemex.view.music.imageloader.processors.BlurPostprocessor;

import java.util.ArrayList;
import java.util.List;

/**
 * 给 FrescoImageView 加载图片（用 Glide）：有地址时加载地址，默认图作占位和失败图；
 * 地址为空时直接显示默认图。可裁成圆形、圆角，可模糊，可指定解码大小。
 */
public class FrescoHelper {

    public static void loadFrescoImage(FrescoImageView imageView, String uri, int defaultResID, boolean isCircle) {
        load(imageView, uri, defaultResID, 0, isCircle, null, null);
    }

    public static void loadFrescoImage(FrescoImageView imageView, String uri, int defaultResID, boolean isCircle, Point size) {
        load(imageView, uri, defaultResID, 0, isCircle, size, null);
    }

    public static void loadFrescoImage(FrescoImageView imageView, String uri, int defaultResID, boolean isCircle, BlurPostprocessor postprocessor) {
        load(imageView, uri, defaultResID, 0, isCircle, null, postprocessor);
    }

    // radius：圆角半径，单位 px
    public static void loadFrescoImage(FrescoImageView imageView, String uri, int defaultResID, int radius, boolean isCircle) {
        load(imageView, uri, defaultResID, radius, isCircle, null, null);
    }

    @SuppressWarnings("unchecked")
    private static void load(FrescoImageView imageView, String uri, int defaultResID, int radius, boolean isCircle,
                             Point size, BlurPostprocessor postprocessor) {
        Context context = imageView.getContext();
        // TextUtils.isEmpty treats null and an empty string alike, so both load defaultResID
        // directly.
        DrawableRequestBuilder<?> request = TextUtils.isEmpty(uri)
                ? Glide.with(context).load(defaultResID)
                : Glide.with(context).load(uri);
        // A zero resource id means there is no default image, so no placeholder or error drawable
        // is set.
        if (defaultResID != 0) {
            request.placeholder(defaultResID).error(defaultResID);
        }
        if (size != null) {
            request.override(size.x, size.y);
        }
        List<Transformation<Bitmap>> transformations = new ArrayList<>();
        // Crop comes first so that blur and rounding act on the framed bitmap; when isCircle is
        // true the radius is ignored.
        transformations.add(new CenterCrop(context));
        if (postprocessor != null) {
            transformations.add(postprocessor);
        }
        if (isCircle) {
            transformations.add(new GlideCircleTransform(context));
        } else if (radius > 0) {
            float density = context.getResources().getDisplayMetrics().density;
            // Divides the px radius by density before passing it on, with a floor of 1: 24 px at
            // density 3.0 gives 8, and 1 px gives 1.
            transformations.add(new GlideRoundTransform(context, Math.max(1, Math.round(radius / density))));
        }
        request.bitmapTransform(transformations.toArray(new Transformation[0])).into(imageView);
    }
}
