/*
 * Implementations return the page View from createView and receive each position's item through
 * onBind, typed by T.
 */
package com.jallemex.view.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * 轮播图单页：创建页面 View 并绑定数据
 */
public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
