/*
 * Builds a dialog with no title that outside taps do not close, showing a praise line and a
 * matching image. The "flag" string argument decides which: "1" gives the Excellent text and
 * comment4 image, while any other value or no arguments at all give the Great text and comment3
 * image. show is overridden so that the add is committed with commitAllowingStateLoss. Showing it
 * after the host has saved its state therefore does not throw, but the dialog may be lost if that
 * state is restored.
 */
package com.jallemex.seven.game;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallemex.BaseApplication;
import com.jallemex.seven.R;

/**
 * 猜图答对时的鼓励弹窗：flag 为 1（连续答对3题以上）显示 Excellent，否则显示 Great
 */
public class ExcellentDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_excellent, null);
        ImageView picCom = (ImageView) view.findViewById(R.id.pic_com);
        TextView comment = (TextView) view.findViewById(R.id.comment);
        comment.setTypeface(BaseApplication.typeface);
        final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        Bundle bundle = getArguments();
        // Comparing with "1" first also covers a missing "flag" key, which falls through to Great.
        if (bundle != null && "1".equals(bundle.getString("flag"))) {
            comment.setText("Excellent!");
            picCom.setImageResource(R.mipmap.comment4);
        } else {
            comment.setText("Great!");
            picCom.setImageResource(R.mipmap.comment3);
        }
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        // The tag is the one callers pass to show, so the dialog can later be found by that tag.
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
