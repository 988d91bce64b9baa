/*
 * Shows a coin-reward dialog fragment whose title image is chosen by a flag argument and which
 * closes from its save button or a touch outside. onCreateDialog builds the styled, untitled
 * Dialog from an inflated layout. show adds the fragment through a transaction that tolerates
 * state loss.
 */
package com.jallemex.seven.game;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallemex.seven.R;

public class GetCoinDialog extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        dialogWindow.setAttributes(p);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_coin, null);
        ImageView titleImg = (ImageView) view.findViewById(R.id.title_img);
        ImageView saveCoin = (ImageView) view.findViewById(R.id.save_coin);
        TextView coinText = (TextView) view.findViewById(R.id.coin_text);
        ImageView coinImg = (ImageView) view.findViewById(R.id.coin_img);
        final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Unlike the result dialogs, a touch outside also closes this one.
        dialog.setCanceledOnTouchOutside(true);
        AlertDialog alertDialog = builder.create();
        // With arguments, flag "1", "2" or "3" selects one of three title images, and any other or
        // missing flag keeps the layout's image. Without arguments the coin text and coin image
        // are made visible instead, so the two cases differ in which extras appear.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String flag = bundle.getString("flag");
            if (flag != null && flag.equals("1")) {
                titleImg.setImageResource(R.mipmap.five);
            } else if (flag != null && flag.equals("2")) {
                titleImg.setImageResource(R.mipmap.ten);
            } else if (flag != null && flag.equals("3")) {
                titleImg.setImageResource(R.mipmap.twenty);
            }
        } else {
            coinText.setVisibility(View.VISIBLE);
            coinImg.setVisibility(View.VISIBLE);
        }
        // The save button only dismisses; nothing is reported back to the caller.
        saveCoin.setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss avoids the exception when showing after state is saved, at the
        // cost of losing the add on restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
