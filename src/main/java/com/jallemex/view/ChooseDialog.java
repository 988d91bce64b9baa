/*
 * Shows a centred dialog offering two choices, a game run or reading, and reports the tap to a
 * listener. onCreateDialog builds the dialog from its layout, and onStart, which runs once the
 * dialog exists, sizes its window. The listener must be set through setOnDialogClickListener
 * before either button is tapped, because each button calls it directly.
 */
package com.jallemex.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jallemex.seven.R;

/**
 * 绘本有游戏时，选择“闯关”或“阅读”
 */
public class ChooseDialog extends DialogFragment {

    private OnDialogClickListener onDialogClickListener;

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width is four fifths of the screen width, e.g. a 1080 px wide screen gives 864 px.
        params.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_choose, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Tapping outside closes the dialog without calling either listener method.
        dialog.setCanceledOnTouchOutside(true);
        // Each button dismisses the dialog first and then calls its listener method, so the dialog
        // is already closed when the callback runs.
        view.findViewById(R.id.choose_game).setOnClickListener(v -> {
            dialog.dismiss();
            onDialogClickListener.goTest();
        });
        view.findViewById(R.id.choose_read).setOnClickListener(v -> {
            dialog.dismiss();
            onDialogClickListener.goRead();
        });
        return dialog;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void goTest();//闯关

        void goRead();//阅读
    }
}
