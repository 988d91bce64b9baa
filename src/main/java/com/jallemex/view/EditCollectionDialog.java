/*
 * Shows an edit-name dialog from a fragment. The plain Dialog it returns uses an inflated layout,
 * takes its starting name and id from the fragment arguments "name" and "id", and hands the
 * trimmed name and the stored id to the registered listener when confirm is tapped. onStart then
 * resizes the window to five sixths of the screen width and half its height, centered.
 * setOnAddThemeListener must be called before the user can tap confirm, because the confirm
 * handler calls the listener directly.
 */
package com.jallemex.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jallemex.seven.R;
import com.jallemex.view.music.widget.Toasty;

public class EditCollectionDialog extends DialogFragment {

    /**
     * Holds the "id" argument, or null when there are no arguments. It is passed back unchanged
     * beside the edited name.
     */
    String themeId;
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Integer math multiplies before dividing. For example, a 1080 by 1920 screen gives
        // 1080*5/6 = 900 px wide and 1920*1/2 = 960 px high.
        params.width = dm.widthPixels * 5 / 6;
        params.height = dm.heightPixels * 1 / 2;
        params.gravity= Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_usertheme, null);
        final EditText theme_name = (EditText)v.findViewById(R.id.theme_name);
        final TextView cancle = (TextView)v.findViewById(R.id.cancle);
        TextView complate = (TextView)v.findViewById(R.id.complate);
        TextView titleName = (TextView)v.findViewById(R.id.title_name);
        titleName.setText("修改收藏夹");
        mContext = getActivity();
        // The fragment returns this styled plain Dialog, not anything from the AlertDialog
        // builder.
        final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(v);
        // Taps outside the dialog do not close it, so cancel or the back key are the ways out.
        dialog.setCanceledOnTouchOutside(false);
        builder.create();
        Bundle bundle = getArguments();
        // Without arguments the field starts empty and themeId stays null.
        if (bundle != null) {
            themeId = bundle.getString("id");
            String name = bundle.getString("name");
            theme_name.setText(name);
        }
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Confirm does not close the dialog in this handler. The dialog stays open after the
        // listener is called, and also after the warning.
        complate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input that is only spaces, such as "  ", counts as empty
                // and shows the warning instead of reaching the listener.
                String themeName = theme_name.getText().toString().trim();
                if(TextUtils.isEmpty(themeName)) {
                    Toasty.warning(mContext, "请输入清单名称").show();
                } else {
                    onAddThemeListener.onAddThemeName(themeName, themeId);
                }


            }
        });
        return dialog;
    }

    private Context mContext;

    private OnAddThemeListener onAddThemeListener;

    public void setOnAddThemeListener(OnAddThemeListener onAddThemeListener) {
        this.onAddThemeListener = onAddThemeListener;
    }

    public interface OnAddThemeListener {
        void onAddThemeName(String themeName, String id);
    }
}
