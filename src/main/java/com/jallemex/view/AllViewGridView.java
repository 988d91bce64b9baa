/*
 * Lets a GridView take the height of all its rows.
 */
package com.jallemex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌套在 ScrollView 中时显示全部行的 GridView
 */
public class AllViewGridView extends GridView {

    public AllViewGridView(Context context) {
        super(context);
    }

    public AllViewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The mode uses the top two bits, so MAX_VALUE >> 2 is the largest size; AT_MOST with that
        // size makes the grid measure all rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
