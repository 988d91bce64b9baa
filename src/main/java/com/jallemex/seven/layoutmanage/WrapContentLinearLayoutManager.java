/*
 * Grid layout manager whose layout pass catches IndexOutOfBoundsException from the superclass,
 * prints the stack trace and returns. That layout pass is skipped instead of crashing the app. The
 * span count given to the constructor is passed straight to GridLayoutManager.
 */
package com.jallemex.seven.layoutmanage;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 网格布局管理器：数据刷新时 RecyclerView 偶发的下标越界不再让应用崩溃
 */
public class WrapContentLinearLayoutManager extends GridLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
