/*
 * Empty-state placeholder that inflates its layout into itself and exposes only its message text
 * through setText.
 */
package com.jallemex.view.music.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallemex.seven.R;

/**
 * 列表无数据时的空白提示
 */
public class DataEmptyView extends FrameLayout {
    private final TextView tvEmpty;

    public DataEmptyView(Context context) {
        this(context, null);
    }

    public DataEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root attaches the layout's children directly, so
        // tv_empty can be found on this view and cached for setText.
        LayoutInflater.from(context).inflate(R.layout.view_data_empty, this);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
    }

    public void setText(String text) {
        tvEmpty.setText(text);
    }
}
