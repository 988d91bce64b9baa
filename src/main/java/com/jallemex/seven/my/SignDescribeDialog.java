/*
 * Shows a dialog fragment that explains the sign-in rules and closes on its button or on a touch
 * outside. It adds itself to the fragment manager without the state check that a normal show
 * performs.
 */
package com.jallemex.seven.my;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jallemex.BaseApplication;
import com.jallemex.seven.R;

/**
 * 签到规则说明
 */
public class SignDescribeDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sign_describe, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView btn = (TextView) view.findViewById(R.id.btn);
        title.setTypeface(BaseApplication.typeface);
        final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        // requestWindowFeature must run before setContentView, which is why the title bar is
        // turned off first.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        btn.setOnClickListener(v -> dismiss());
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets show run after the activity has saved its state, where
        // commit would throw; the dialog may then be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }
}
