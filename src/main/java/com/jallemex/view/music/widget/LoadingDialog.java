/*
 * Modal spinner dialog that cannot be dismissed by touching outside it.
 */
package com.jallemex.view.music.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.jallemex.seven.R;

/**
 * 网络请求时的转圈等待框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.common_dialog);
        setContentView(new ProgressBar(context));
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows only when the dialog is hidden, so repeated calls do not show it twice.
     */
    public void onShow() {
        if (!isShowing()) {
            show();
        }
    }
}
