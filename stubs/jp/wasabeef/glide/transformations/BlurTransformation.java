/*
 * 替身：glide-transformations 2.x（Glide 3 版）的 BlurTransformation。
 * 先按 sampling 缩小图片，再在 Java 里做模糊（水平、竖直各一遍盒式模糊，做两轮近似高斯）。
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {
  private final int radius;
  private final int sampling;

  public BlurTransformation(Context context, int radius, int sampling) {
    super(context);
    this.radius = radius;
    this.sampling = sampling;
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
    int width = Math.max(1, source.getWidth() / sampling);
    int height = Math.max(1, source.getHeight() / sampling);
    Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
    if (bitmap == null) {
      bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
    Canvas canvas = new Canvas(bitmap);
    canvas.scale(1 / (float) sampling, 1 / (float) sampling);
    Paint paint = new Paint();
    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
    canvas.drawBitmap(source, 0, 0, paint);

    int[] pixels = new int[width * height];
    int[] temp = new int[pixels.length];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
    // This stub blurs with two rounds of box blur in Java, so its pixels differ from the
    // library's, which uses RenderScript or a stack blur.
    for (int pass = 0; pass < 2; pass++) {
      boxBlur(pixels, temp, width, height, 1, width);  // 水平
      boxBlur(temp, pixels, height, width, width, 1);  // 竖直
    }
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    return bitmap;
  }

  // 沿一个方向做半径为 radius 的滑动平均；lines 条线，每条 length 个像素，
  // 线内相邻像素相隔 step，相邻两条线起点相隔 lineStep；边缘按最近像素延伸
  private void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
    int window = radius * 2 + 1;
    for (int line = 0; line < lines; line++) {
      int start = line * lineStep;
      int a = 0, r = 0, g = 0, b = 0;
      for (int i = -radius; i <= radius; i++) {
        int p = in[start + clamp(i, length) * step];
        a += p >>> 24;
        r += (p >> 16) & 0xff;
        g += (p >> 8) & 0xff;
        b += p & 0xff;
      }
      for (int i = 0; i < length; i++) {
        out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window);
        int add = in[start + clamp(i + radius + 1, length) * step];
        int remove = in[start + clamp(i - radius, length) * step];
        a += (add >>> 24) - (remove >>> 24);
        r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
        g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
        b += (add & 0xff) - (remove & 0xff);
      }
    }
  }

  private static int clamp(int i, int length) {
    return i < 0 ? 0 : (i >= length ? length - 1 : i);
  }

  @Override
  public String getId() {
    return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
  }
}
