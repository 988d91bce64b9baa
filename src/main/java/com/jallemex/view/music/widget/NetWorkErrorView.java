/*
 * Network-error placeholder that inflates its layout into itself and has no behaviour beyond that;
 * BaseFragment keeps a field of this type for subclasses.
 */
package com.jallemex.view.music.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.jallemex.seven.R;

/**
 * 网络异常时的提示
 */
public class NetWorkErrorView extends FrameLayout {

    public NetWorkErrorView(Context context) {
        this(context, null);
    }

    public NetWorkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_status_no_netwotk, this);
    }
}
