/*
 * Shows a dialog fragment announcing a level. It reads the level from a string argument and sets
 * two name labels and an image to match. onCreateDialog finds the views into fields and wires the
 * button to dismiss, then calls setLevel, so the fields are assigned before setLevel reads them.
 * show adds the fragment through a transaction that tolerates state loss.
 */
package com.jallemex.seven.invite;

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

public class LevelTipDialogActivity extends DialogFragment {

    /**
     * View fields filled in onCreateDialog and read by setLevel.
     */
    ImageView levelImg;
    TextView btn;
    TextView levelName, levelName1;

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
        View view = LayoutInflater.from(getContext()).inflate(R.layout.invite_suc_dialog, null);
        levelImg = (ImageView) view.findViewById(R.id.level);
        levelName1 = (TextView) view.findViewById(R.id.level_name1);
        levelName = (TextView) view.findViewById(R.id.level_name);
        btn = (TextView) view.findViewById(R.id.btn);
        // Dismisses through the fragment, which also removes the fragment from its manager.
        btn.setOnClickListener(click -> {
           dismiss();
        });
        final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A touch outside closes the dialog as well.
        dialog.setCanceledOnTouchOutside(true);
        AlertDialog alertDialog = builder.create();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The level argument must be an integer string, or parseInt throws. Without arguments
            // the layout defaults stay.
            int level = Integer.parseInt(bundle.getString("level"));
            setLevel(level);
        }
        return dialog;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Levels 1, 2 and 3 each choose their own name and image. Any other value, including 4, 0 or a
     * negative number, falls to the default and shows the fourth image and its name.
     */
    private void setLevel(Integer level) {
        switch (level) {
            case 1:
                levelName.setText("超级宝妈");
                levelName1.setText("超级宝妈");
                levelImg.setImageResource(R.mipmap.act_level1);
                break;
            case 2:
                levelName.setText("黄金宝妈");
                levelName1.setText("黄金宝妈");
                levelImg.setImageResource(R.mipmap.act_level2);

                break;
            case 3:
                levelName.setText("铂金宝妈");
                levelName1.setText("铂金宝妈");
                levelImg.setImageResource(R.mipmap.act_level3);

                break;
            default:
                levelName.setText("钻石宝妈");
                levelName1.setText("钻石宝妈");
                levelImg.setImageResource(R.mipmap.act_level4);
                break;
        }
    }

}
