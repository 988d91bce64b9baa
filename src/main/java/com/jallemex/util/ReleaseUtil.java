/*
 * Small helpers that turn an "h:m:s" time string into milliseconds, read an image file's pixel
 * size without decoding its pixels, and make an ImageView fill its parent.
 */
package com.jallemex.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ReleaseUtil {

    public static int getStringTime2Int(String str_totalTime) {
        int totalTime = 0;
        if (!TextUtils.isEmpty(str_totalTime)) {
            // Segments map by position to hours, minutes and seconds, and any fourth is ignored;
            // e.g. "01:02:03.5" gives 3,600,000 + 120,000 + 3,500 = 3,723,500. A two-segment
            // string still reads as hours and minutes, so "03:20" gives 12,000,000. A null or
            // empty string gives 0.
            String[] endTimes = str_totalTime.split(":");
            for (int i = 0; i < endTimes.length; i++) {
                double time = Double.parseDouble(endTimes[i]);
                if (time == 0)
                    continue;
                //第一段为小时
                if (i == 0) {
                    totalTime = (int) (totalTime + time * 60 * 60 * 1000);
                    continue;
                }
                //第二段为分钟
                if (i == 1) {
                    totalTime = (int) (totalTime + time * 60 * 1000);
                    continue;
                }
                //第三段为秒
                if (i == 2) {
                    totalTime = (int) (totalTime + time * 1000);
                    continue;
                }

            }
        }
        return totalTime;
    }

    /**
     * 获取图片宽高
     *
     * @param pathName
     * @return
     */
    public static int[] getImageWidthHeight(String pathName) {
        int[] wh = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no bitmap is allocated; if the file cannot be decoded, both
        // sizes come back as -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        wh[0] = options.outWidth;
        wh[1] = options.outHeight;
        return wh;
    }
    /**
     * 将ImageView的宽高设为填满父布局
     *
     * @param mContext 上下文
     * @param imgView  要设置的ImageView
     */
    public static void autoSizeImageViewHeight(Context mContext, ImageView imgView) {
        if (mContext == null || imgView == null) {
            return;
        }
        ViewGroup.LayoutParams params = imgView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        imgView.setLayoutParams(params);
        imgView.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        imgView.setMaxHeight(ViewGroup.LayoutParams.MATCH_PARENT);

    }
}
