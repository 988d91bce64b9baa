/*
 * Dialog for naming a new collection folder: onCreateDialog builds a custom untitled dialog,
 * onStart sizes it, and the confirm button passes the trimmed name to the listener set through
 * setOnAddThemeListener.
 */
package com.jallemex.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jallemex.seven.R;
import com.jallemex.view.music.widget.Toasty;

/**
 * 新建收藏夹，输入名称后交给调用方保存，保存成功后由调用方关闭
 */
public class AddCollectionDialog extends DialogFragment {

    private OnAddThemeListener onAddThemeListener;

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Five sixths of the screen width, for example 900 px on a 1080 px screen; this is set in
        // onStart, when the dialog window exists.
        params.width = getResources().getDisplayMetrics().widthPixels * 5 / 6;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_usertheme, null);
        final EditText themeName = (EditText) v.findViewById(R.id.theme_name);
        TextView cancle = (TextView) v.findViewById(R.id.cancle);
        TextView complate = (TextView) v.findViewById(R.id.complate);
        TextView titleName = (TextView) v.findViewById(R.id.title_name);
        titleName.setText("新建收藏夹");
        final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        // Outside taps do not dismiss, so typed text is not lost by accident.
        dialog.setCanceledOnTouchOutside(false);
        // cancel also fires any cancel listener as well as dismissing.
        cancle.setOnClickListener(view -> dialog.cancel());
        complate.setOnClickListener(view -> {
            String name = themeName.getText().toString().trim();
            // Empty or whitespace-only input shows a warning and leaves the dialog open.
            if (TextUtils.isEmpty(name)) {
                Toasty.warning(getActivity(), "请输入收藏夹名称").show();
            } else {
                // The listener must be set before confirm is tapped, since it is called without a
                // null check.
                onAddThemeListener.onAddThemeName(name);
            }
        });
        return dialog;
    }

    public void setOnAddThemeListener(OnAddThemeListener onAddThemeListener) {
        this.onAddThemeListener = onAddThemeListener;
    }

    public interface OnAddThemeListener {
        void onAddThemeName(String name);
    }
}
