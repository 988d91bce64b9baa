/*
 * Draws one rounded-rectangle outline per SmallHomework box and reports taps on them. Boxes are
 * given in a width x height source space and scaled into a drawing area of width1 x height1. The
 * aspect test in onDraw picks per-axis scaling or a single width-based scale. onTouchEvent repeats
 * the same test so hits use the same mode. The box set through setCurrentHomeWork is drawn filled.
 * Taps only notify the listener, so highlighting changes only through setCurrentHomeWork.
 */
package com.jallemex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jallemex.bean.SmallHomework;
import com.jallemex.seven.R;
import com.jallemex.view.util.DensityUtil;

import java.util.List;

public class DrawRectangles extends View {
    private Paint mPaint = null;
    /**
     * These give the source coordinate space of the boxes' x1, y1, x2 and y2 values, and act as
     * divisors in every scale factor.
     */
    private int width, height;
    /**
     * width1 and height1 are the target drawing area, and heighty is a vertical offset added to
     * every y. heighty is set to 0.
     */
    float width1, heighty, height1;
    private Context context;
    private List<SmallHomework> smallHomeWorkList;
    SmallHomework currentHomeWork=null;
    private OnClickRectangleListener onClickRectangleListener;

    /**
     * This constructor leaves the paint, context and list unset. onDraw and onTouchEvent depend on
     * the four-argument constructor.
     */
    public DrawRectangles(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawRectangles(Context context, List<SmallHomework> smallHomeWorkList, int width, int height) {
        super(context);
        this.context = context;
        mPaint = new Paint();
        mPaint.setStrokeWidth(5f);
        mPaint.setStrokeWidth(2f);
        this.smallHomeWorkList = smallHomeWorkList;
        // If getWidthInPx reports 1080, width1 is 920.
        width1 = DensityUtil.getWidthInPx(context) - 160f;
        this.width = width;
        this.height = height;
        heighty = 0;
        // For example, a 1920 height with dip2px values of 120 and 240 gives height1 = 1560.
        height1 = DensityUtil.getHeightInPx(context) - DensityUtil.dip2px(context, 40)
                 - DensityUtil.dip2px(context, 80);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(ContextCompat.getColor(context, R.color.transparent));
        mPaint.setStrokeWidth((float) 2);
        // Integer-compares the height the source would take at width1's scale against its actual
        // height. With width1 920 and height1 1560, a 1000x2000 source gives 1695 <= 2000, so this
        // branch is taken. A 1000x1000 source gives 1695 > 1000, so the other branch is taken.
        if ((int) (width / (float) width1 * (float) height1) <= (int) height) {
            for (SmallHomework smallHomeWork : smallHomeWorkList) {
                float leftTopX = smallHomeWork.getX1() + 160f;
                float leftTopY = smallHomeWork.getY1();
                float rightBottomX = smallHomeWork.getX2();
                float rightBottomY = smallHomeWork.getY2();
                // In this branch x scales by width1/width and y by height1/height, so 0.92 and
                // 0.78 in the 1000x2000 example. 160 is added to x1 before scaling.
                float ax = (float) leftTopX * width1 / width;
                float bx = heighty + (float) leftTopY * height1 / height;
                float cx = (float) rightBottomX * width1 / width;
                float dx = heighty + (float) rightBottomY * height1 / height;
                // Compares by reference, so only the same list instance passed to
                // setCurrentHomeWork is highlighted. Passing null highlights none.
                if (currentHomeWork==smallHomeWork){
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(ContextCompat.getColor(context, R.color.ddtransparent));
                    // The fill is shifted 1 pixel up and left, then the gray outline is drawn at
                    // the exact box on top of it.
                    RectF rectF = new RectF(ax - 1,bx - 1,cx - 1,dx - 1);
                    canvas.drawRoundRect(rectF,5, 5, mPaint);
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(ContextCompat.getColor(context, R.color.gray_8f));
                    RectF rectF1 = new RectF(ax,bx,cx,dx);
                    canvas.drawRoundRect(rectF1, 5, 5, mPaint);
                }else{
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(ContextCompat.getColor(context, R.color.gray_8f));
                    RectF rectF1 = new RectF(ax,bx,cx,dx);
                    canvas.drawRoundRect(rectF1, 5, 5, mPaint);
                }
            }
        } else {
            // Both axes scale by width1/width, so 0.92 for a 1000x1000 source. The
            // getWidthInPx*0/80 term evaluates to 0 and shifts nothing.
            for (SmallHomework smallHomeWork : smallHomeWorkList) {
                float leftTopX = smallHomeWork.getX1();
                float leftTopY = smallHomeWork.getY1();
                float rightBottomX = smallHomeWork.getX2();
                float rightBottomY = smallHomeWork.getY2();
                float ax = (float) leftTopX * width1 / width + (float) DensityUtil.getWidthInPx(context) * (float) 0 / 80;
                float bx = heighty + (float) leftTopY * width1 / width;
                float cx = (float) rightBottomX * width1 / width + (float) DensityUtil.getWidthInPx(context) * (float) 0 / 80;
                float dx = heighty + (float) rightBottomY * width1 / width;
                if (currentHomeWork==smallHomeWork){
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(ContextCompat.getColor(context, R.color.ddtransparent));
                    RectF rectF = new RectF(ax - 1,bx - 1,cx - 1,dx - 1);
                    canvas.drawRoundRect(rectF, 5, 5, mPaint);
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(ContextCompat.getColor(context, R.color.gray_8f));
                    RectF rectF1 = new RectF(ax, bx,cx,dx);
                    canvas.drawRoundRect(rectF1, 5, 5, mPaint);
                }else{
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(ContextCompat.getColor(context, R.color.gray_8f));
                    RectF rectF1 = new RectF(ax, bx,cx,dx);
                    canvas.drawRoundRect(rectF1, 5, 5, mPaint);
                }
            }
        }
    }

    /**
     * invalidate triggers a full redraw so the new highlight and the previous one are both
     * repainted.
     */
    public void setCurrentHomeWork(SmallHomework smallHomeWork) {
        currentHomeWork = smallHomeWork;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Same test as onDraw, so each tap is checked against the boxes scaled in the same
                // mode.
                if ((int) (width / (float) width1 * (float) height1) <= (int) height) {
                    for (int i = 0; i < smallHomeWorkList.size(); i++) {
                        SmallHomework smallHomeWork = smallHomeWorkList.get(i);
                        // The left bound here is x1 scaled plus 16, with no 160 shift. Every box
                        // containing the point fires, in list order, so overlapping boxes give
                        // several callbacks.
                        if ((float) smallHomeWork.getX1() * width1 / width + (float) 16 <= x
                                && x <= (float) smallHomeWork.getX2() * width1 / width
                                && heighty + (float) smallHomeWork.getY1() * height1 / height <= y
                                && y <= heighty + (float) smallHomeWork.getY2() * height1 / height) {
                            mPaint.setColor(ContextCompat.getColor(context, R.color.gray_8f));
                            postInvalidate((int) ((float) smallHomeWork.getX1() * width1 / width + (float) 32), (int) (heighty + (float) smallHomeWork.getY1() * height1 / height),
                                    (int) ((float) smallHomeWork.getX2() * width1 / width), (int) (heighty + (float) smallHomeWork.getY2() * height1 / height));
                            // Requires setOnClickRectangleListener to have been called, and passes
                            // the box's index in the list.
                            onClickRectangleListener.onClickRectangle(smallHomeWork, i);
                        }
                    }
                } else {
                    for (int i = 0; i < smallHomeWorkList.size(); i++) {
                        SmallHomework smallHomeWork = smallHomeWorkList.get(i);
                        if ((float) smallHomeWork.getX1() * width1 / width + (float) DensityUtil.getWidthInPx(context) * (float) 0 / 80 <= x
                                && x <= (float) smallHomeWork.getX2() * width1 / width + (float) DensityUtil.getWidthInPx(context) * (float) 0 / 80
                                && (float) heighty + (float)smallHomeWork.getY1() * width1 / width <= y
                                && y <= (float) heighty + (float)smallHomeWork.getY2() * width1 / width) {
                            mPaint.setColor(ContextCompat.getColor(context, R.color.gray_8f));
                            postInvalidate((int) ((float) smallHomeWork.getX1() * width1 / width + (float) DensityUtil.getWidthInPx(context) * (float) 0 / 80),
                                    (int) ((float) heighty + (float)smallHomeWork.getY1() * width1 / width),
                                    (int) ((float) smallHomeWork.getX2() * width1 / width + (float) DensityUtil.getWidthInPx(context) * (float) 0 / 80),
                                    (int) ((float) heighty + (float) smallHomeWork.getY2() * width1 / width));
                            onClickRectangleListener.onClickRectangle(smallHomeWork, i);
                        }
                    }
                }
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view. Only
        // ACTION_DOWN acts.
        return true;
    }

    public void setOnClickRectangleListener(OnClickRectangleListener onClickRectangleListener) {
        this.onClickRectangleListener = onClickRectangleListener;
    }

    /**
     * Receives the tapped box and its list index. Any highlight change must go through
     * setCurrentHomeWork.
     */
    public interface OnClickRectangleListener {
        void onClickRectangle(SmallHomework smallHomeWork, int index);
    }
}
