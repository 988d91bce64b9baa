package com.jallemex.seven;

import android.view.View;

public abstract class OnRepeatFastClickListener implements View.OnClickListener {
    private long lastClickTime = 0L;

    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime > 1000) {
            lastClickTime = currentTimeMillis;
            onRepeatFastClick(v);
         }
    }

    protected abstract void onRepeatFastClick(View v);
}
