/*
 * Wraps a Dialog with a cancel button and a confirm button that a touch outside does not close.
 * Each button first calls its OnDialogClickListener method and then dismisses the dialog, so the
 * listener must be set before either button can be clicked.
 */
package com.jallemex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallemex.seven.R;

public class UpdatesDialog {
    /**
     * Called without a null check from both button lambdas; it must be set before the dialog is
     * shown.
     */
    private OnDialogClickListener onDialogClickListener;
    public Dialog mDialog;

    public UpdatesDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_app,
                null);
        TextView downCancle = (TextView) view.findViewById(R.id.down_cancle);
        TextView downConfirm = (TextView) view.findViewById(R.id.down_confirm);
        downCancle.setOnClickListener(v -> {
            // The listener runs before the dialog closes.
            onDialogClickListener.cancleDownUpdateApp();
            dismiss();
        });
        downConfirm.setOnClickListener(v -> {
            onDialogClickListener.toDownUpdateApp();
            dismiss();
        });
        mDialog = new Dialog(context, R.style.common_dialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        // Forces centered gravity on the window each time, before the dialog is shown.
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
    }

    public void setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        mDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
    }

    public void dismiss() {
        // Dismiss acts only while the dialog is showing, so repeated calls do nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (mDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    public void setUpdateInfo(String updateInfo){

    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void toDownUpdateApp();
        void cancleDownUpdateApp();
    }
}
