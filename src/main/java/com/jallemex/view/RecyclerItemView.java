/*
 * A list row that slides left to reveal buttons placed right of its content, and snaps fully open
 * or closed when the finger lifts. Its single child is wider than the row, and the difference,
 * measured on each layout, is the button area width. Down and move events go to the listener; lift
 * or cancel snaps the row and reports an opened menu. setCanSoller(false) closes the row and
 * ignores touches.
 */
package com.jallemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 左滑露出右侧按钮（编辑、删除）的列表条目
 */
public class RecyclerItemView extends HorizontalScrollView {
    private int menuWidth;//右侧按钮区宽度
    private boolean canScroll = true;
    private onSlidingButtonListener slidingButtonListener;

    public RecyclerItemView(Context context) {
        this(context, null);
    }

    public RecyclerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    public void setCanSoller(boolean canScroll) {
        this.canScroll = canScroll;
        if (!canScroll) {
            scrollTo(0, 0);
        }
    }

    public void setSlidingButtonListener(onSlidingButtonListener listener) {
        slidingButtonListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A new layout size resets the row to closed.
        if (changed) {
            scrollTo(0, 0);
        }
        // e.g. a 1380 px wide child in a 1080 px row gives a 300 px menu.
        menuWidth = getChildAt(0).getWidth() - getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener hears about each down and move before the view scrolls.
                if (slidingButtonListener != null) {
                    slidingButtonListener.onDownOrMove(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changeScrollX();
                // Returning without calling super replaces HorizontalScrollView's fling with the
                // snap below.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    //松手时滑过一半则展开，否则收起
    private void changeScrollX() {
        // With menuWidth 300, a scrollX of 150 or more opens the menu and 140 closes it.
        if (getScrollX() >= menuWidth / 2) {
            smoothScrollTo(menuWidth, 0);
            if (slidingButtonListener != null) {
                slidingButtonListener.onMenuIsOpen(this);
            }
        } else {
            smoothScrollTo(0, 0);
        }
    }

    public void closeMenu() {
        smoothScrollTo(0, 0);
    }

    public interface onSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(RecyclerItemView recycler);
    }
}
