/*
 * Shows a confirmation dialog for deleting one collected item. The item's id and name come from
 * the fragment arguments, and the name goes into the title. Confirm passes the id to the
 * registered listener and shows a success toast, but does not close the dialog itself. Close
 * cancels it, and tapping outside does nothing. onStart then resizes the window to a fixed share
 * of the screen.
 */
package com.jallemex.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallemex.BaseApplication;
import com.jallemex.seven.R;
import com.jallemex.view.music.widget.Toasty;

public class DelCollectionDialog extends DialogFragment {

    private OnAddThemeListener onAddThemeListener;
    private Context mContext;
    String collectId, name;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        android.view.WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();  //获取对话框当前的参数值
        // For a 1080x1920 display the integer math gives 1080*5/6 = 900 wide and 1920*1/2 = 960
        // high, centred.
        p.width = dm.widthPixels * 5 / 6;    //宽度设置为屏幕的5/6

        p.height = dm.heightPixels * 1 / 2;   // 高度设置

        p.gravity = Gravity.CENTER;   //设置位置
        getDialog().getWindow().setAttributes(p);     //设置生效
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_del_collect, null);
        ImageView close = dialogView.findViewById(R.id.close);
        TextView release_title = dialogView.findViewById(R.id.release_title);
        TextView confirm = dialogView.findViewById(R.id.confirm);

        mContext = getActivity();
        Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);//创建dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示标题
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        builder.create();

        // Expects the keys "collectId" and "name". With no arguments both fields stay null and the
        // title keeps its layout text.
        Bundle bundle = getArguments();
        if (null != bundle) {
            collectId = bundle.getString("collectId");
            name = bundle.getString("name");
            release_title.setText("是否删除：" + name);
        }

        //确定按钮的点击事件
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs setOnAddThemeListener to have been called before the user taps confirm.
                // collectId is null if no arguments were set.
                onAddThemeListener.onAddThemeName(collectId);
                Toasty.success(BaseApplication.sContext, "删除收藏成功!").show();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        return dialog;
    }


    public interface OnAddThemeListener {
        void onAddThemeName(String collectId);
    }

    /**
     * The listener is kept only in this instance and receives the collect id on confirm.
     */
    public void setOnAddThemeListener(OnAddThemeListener onAddThemeListener) {
        this.onAddThemeListener = onAddThemeListener;
    }
}
