/*
 * Base for one-button notice dialogs. Subclasses return tip(title, message, button) from
 * onCreateDialog, and onStart then centres the window at four fifths of the screen width. Touching
 * outside does not close the dialog; its button dismisses it.
 */
package com.jallemex.view;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallemex.seven.R;

/**
 * 结果提示对话框的共用部分：标题、说明和一个关闭按钮
 */
public abstract class TipDialog extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // e.g. a 1080 px wide screen gives 864 px.
        params.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
    }

    protected Dialog tip(String title, String message, String button) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_result_tip, null);
        ((TextView) view.findViewById(R.id.tip_title)).setText(title);
        ((TextView) view.findViewById(R.id.tip_message)).setText(message);
        TextView confirm = (TextView) view.findViewById(R.id.tip_confirm);
        confirm.setText(button);
        final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        // The button only dismisses the dialog; no result is passed back.
        confirm.setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }
}
