/*
 * Click listener that calls onRepeatFastClick only when more than
 * CommonParam.FAST_CLICK_SPACE_TIME milliseconds have passed since the last accepted click.
 */
package com.jallemex.seven;

import android.view.View;

import com.jallemex.common.CommonParam;

public abstract class OnRepeatFastClickListener implements View.OnClickListener {
    private long lastClickTime = 0L;

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > CommonParam.FAST_CLICK_SPACE_TIME) {
            // Only accepted clicks reset the timer.
            lastClickTime = currentTimeMillis;
            onRepeatFastClick(v);
         }
    }

    protected abstract void onRepeatFastClick(View v);
}
