/*
 * Draws a ring countdown with the whole seconds left in its centre, and calls a listener once the
 * time has run out. startCountDown records the start on the uptime clock and posts the tick
 * runnable. The runnable re-posts itself every 50 ms, updates progress and redraws, and onDraw
 * turns progress and countdownTime into the arc and the number. Hiding or detaching the view
 * removes pending ticks, so the finish callback is then not delivered.
 */
package com.jallemex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.jallemex.seven.R;
import com.jallemex.view.util.DensityUtil;

/**
 * 配音录制的圆环倒计时，中间显示剩余秒数，结束时回调
 */
public class CountDownView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * Stroke width in pixels, converted once from 4dp in the constructor.
     */
    private final float ringWidth;
    private long countdownTime;//倒计时时长 ms
    private long startTime;
    private float progress;//已走过的比例 0~1
    private OnCountDownFinishListener onCountDownFinishListener;

    /**
     * Progress comes from elapsed uptime rather than a count of ticks, so late or skipped frames
     * do not slow the countdown.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            // With countdownTime 0 or less, the first tick finishes at once. After finishing the
            // runnable is not re-posted, so the listener is called at most once per start.
            if (elapsed >= countdownTime) {
                progress = 1f;
                invalidate();
                if (onCountDownFinishListener != null) {
                    onCountDownFinishListener.countDownFinished();
                }
            } else {
                // e.g. 1500 ms elapsed of 3000 gives 0.5.
                progress = elapsed / (float) countdownTime;
                invalidate();
                postDelayed(this, 50);
            }
        }
    };

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringWidth = DensityUtil.dip2px(context, 4);
    }

    public void setCountdownTime(long countdownTime) {
        this.countdownTime = countdownTime;
    }

    /**
     * 开始倒计时，时长在每次刷新时读取，可在开始后再设置
     */
    public void startCountDown() {
        // Removing any pending tick first keeps a restart from running two tick chains at once.
        removeCallbacks(tick);
        startTime = SystemClock.uptimeMillis();
        progress = 0f;
        post(tick);
    }

    public void setAddCountDownListener(OnCountDownFinishListener onCountDownFinishListener) {
        this.onCountDownFinishListener = onCountDownFinishListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE) {//隐藏即停止，不再回调
            removeCallbacks(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The ring is a square on the shorter side, centred in the view. Insetting it by half the
        // stroke width keeps the ring's outer edge inside the view.
        float left = (getWidth() - size) / 2 + ringWidth / 2;
        float top = (getHeight() - size) / 2 + ringWidth / 2;
        arcRect.set(left, top, left + size - ringWidth, top + size - ringWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.gray_cc));
        canvas.drawArc(arcRect, 0, 360, false, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.main_color));
        // The coloured arc starts at the top (-90 degrees) and covers the share of time left; at
        // progress 0.5 it sweeps 180 degrees.
        canvas.drawArc(arcRect, -90, 360 * (1 - progress), false, paint);

        // Seconds are rounded up, so 3000 ms at progress 0.5 shows ceil(1.5) = 2s, and 0s appears
        // only at the end.
        long remain = (long) Math.ceil(countdownTime * (1 - progress) / 1000f);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(size / 3);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent+ascent moves the baseline down and
        // centres the text vertically.
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(remain + "s", getWidth() / 2f, baseline, paint);
    }

    public interface OnCountDownFinishListener {
        void countDownFinished();
    }
}
