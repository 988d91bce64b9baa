package com.jallemex.view.music.widget.lrc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * 单行卡拉OK歌词：播放中的一行放大显示，已唱部分按本行时长从左到右染成高亮色
 */
public class LRCTextView extends TextView {
    private int normalColor;
    private int highlightColor;
    private int normalSize;
    private int highlightSize;
    private int linePos = -1;
    private float percent; // 已唱比例 0~1
    private ValueAnimator animator;

    public LRCTextView(Context context) {
        super(context);
    }

    public LRCTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 颜色为资源 id，字号单位 sp：暂停/未播放时用普通字号，播放中用高亮字号 */
    public void setTextStyle(int normalColorRes, int highlightColorRes, int normalSize, int highlightSize) {
        normalColor = ContextCompat.getColor(getContext(), normalColorRes);
        highlightColor = ContextCompat.getColor(getContext(), highlightColorRes);
        this.normalSize = normalSize;
        this.highlightSize = highlightSize;
        setTextSize(normalSize);
    }

    /** 显示当前行：time 为本行时长(毫秒)，linePos 为行号；同一行重复调用只会从暂停处继续 */
    public void setLrc(String singleLine, long time, int linePos) {
        setTextSize(highlightSize);
        if (linePos == this.linePos && singleLine.contentEquals(getText()) && animator != null) {
            animator.resume();
            return;
        }
        this.linePos = linePos;
        setText(singleLine);
        if (animator != null) {
            animator.cancel();
        }
        percent = 0;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(Math.max(time, 0));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            percent = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void pause() {
        if (animator != null) {
            animator.pause();
        }
        setTextSize(normalSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        TextPaint paint = getPaint();
        float width = paint.measureText(text);
        float x = (getWidth() - width) / 2;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float y = (getHeight() - fm.ascent - fm.descent) / 2;

        paint.setColor(normalColor);
        canvas.drawText(text, x, y, paint);
        canvas.save();
        canvas.clipRect(x, 0, x + width * percent, getHeight());
        paint.setColor(highlightColor);
        canvas.drawText(text, x, y, paint);
        canvas.restore();
    }
}
