/*
 * An image view that writes its contentDescription text centred over itself. The text is white
 * with a black shadow on top of an image, or in the page colour with no shadow when there is no
 * image. Without an image, the view measures itself from the text, so a text-only button still
 * gets room.
 */
package com.jallemex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.jallemex.seven.R;

/**
 * 只靠图显示的按钮：把 contentDescription 的字写在图的正中（图上白字黑影，深浅底色上都看得清）；
 * 没有图时只显示字，大小按字
 */
public class WordImageView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int pageColor;//没有图时字的颜色

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageColor = ContextCompat.getColor(context, R.color.attend_title);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp converted to pixels, e.g. 36 px at a scaled density of 3.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        CharSequence word = getContentDescription();
        if (getDrawable() == null && word != null) {
            // Padding around the text equals the text size. At 36 px text, a 100 px wide word
            // measures 136 px plus view padding, and resolveSize then applies the parent's limits.
            int pad = (int) paint.getTextSize();
            setMeasuredDimension(resolveSize((int) paint.measureText(word.toString()) + pad + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                    resolveSize((int) (paint.descent() - paint.ascent()) + pad + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (word != null) {
            boolean onImage = getDrawable() != null;
            paint.setColor(onImage ? Color.WHITE : pageColor);
            // A shadow radius of 0 turns the shadow off in the text-only case.
            paint.setShadowLayer(onImage ? 3 : 0, 0, 0, Color.BLACK);
            // ascent is negative, so (height - ascent - descent)/2 places the baseline that
            // centres the text vertically.
            canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
