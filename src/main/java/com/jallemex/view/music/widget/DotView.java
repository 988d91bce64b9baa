/*
 * Draws num dots in a centered row, with the dot at index selected in white and the rest in
 * half-transparent white.
 */
package com.jallemex.view.music.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 页面指示圆点
 */
public class DotView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private int num;
    private int selected;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot radius is 3 dp converted to pixels, and dots sit four radii apart, centre to centre.
        radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setNum(int num) {
        this.num = num;
        invalidate();
    }

    /**
     * Takes an int, so it overloads View.setSelected(boolean) rather than overriding it.
     */
    public void setSelected(int position) {
        selected = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = radius * 4;
        // Shifts the first dot left by half the row span so the row is centered: with 5 dots and a
        // 36 px gap, x starts 72 px left of center.
        float x = getWidth() / 2f - gap * (num - 1) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < num; i++) {
            paint.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + gap * i, y, radius, paint);
        }
    }
}
