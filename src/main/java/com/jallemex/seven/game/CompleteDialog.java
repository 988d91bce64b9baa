/*
 * Shows the end-of-round result as a dialog fragment. onCreateDialog builds a plain styled Dialog
 * from an inflated layout, fills in a count, a comment text and an image from the fragment
 * arguments, and routes its two buttons to an optional listener. Callers set the arguments and the
 * listener before show, which adds the fragment in a transaction that may be committed even after
 * state is saved.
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

import com.jallemex.BaseApplication;
import com.jallemex.seven.R;

public class CompleteDialog extends DialogFragment {

    /**
     * Optional callback. Each button checks it for null before calling, so the dialog still closes
     * when none is set.
     */
    private OnDialogClickListener onDialogClickListener;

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
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_complete, null);
        TextView playAgain = (TextView) view.findViewById(R.id.play_again);
        TextView exit = (TextView) view.findViewById(R.id.exit);
        ImageView picCom = (ImageView) view.findViewById(R.id.pic_com);
        TextView comment = (TextView) view.findViewById(R.id.comment);
        TextView uncoNo = (TextView) view.findViewById(R.id.unco_no);
        comment.setTypeface(BaseApplication.typeface);
        // The returned dialog is this one, with the common_dialog style and no title bar. Its
        // content view is the inflated layout, so the widgets found above are the ones shown.
        final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Touching outside does not close it, so the player must pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        AlertDialog alertDialog = builder.create();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The uncoNo argument arrives as a string and is parsed here, so a missing or
            // non-numeric value makes parseInt throw. A null bundle skips this whole block and
            // leaves the layout defaults.
            int unNo = Integer.parseInt(bundle.getString("uncoNo"));
            String flag = bundle.getString("flag");
            // With flag toRead only the exit button's label changes; tapping it still calls
            // exit().
            if (flag != null && flag.equals("toRead")) {
                exit.setText("下一本");
            }
            uncoNo.setText(unNo + "");
            // The count falls into one of four bands: 0, 1 to 3, 4 to 6, and 7 or more, each with
            // its own text and image. For example, 5 fails the first two tests and matches 3 < 5 <
            // 7. A negative count matches no band and keeps the layout defaults.
            if (unNo == 0) {
                comment.setText("非常完美！");
                picCom.setImageResource(R.mipmap.comment4);
            } else if (unNo > 0 && unNo < 4) {
                comment.setText("还不错呀！");
                picCom.setImageResource(R.mipmap.comment3);
            } else if (3 < unNo && unNo < 7) {
                comment.setText("还需努力哦！");
                picCom.setImageResource(R.mipmap.comment2);
            } else if (6 < unNo) {
                comment.setText("错误太多啦！");
                picCom.setImageResource(R.mipmap.comment1);
            }
        }

        // The listener runs first, then the dialog closes.
        playAgain.setOnClickListener(v -> {
            if (onDialogClickListener != null) {
                onDialogClickListener.play();
            }
            dialog.dismiss();
        });
        exit.setOnClickListener(v -> {
            if (onDialogClickListener != null) {
                onDialogClickListener.exit();
            }
            dialog.dismiss();
        });
        return dialog;
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void play();

        void exit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss lets show run after the host has saved its state without
        // throwing, but the add can then be lost on restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
