/*
 * Shows a dialog the back key cannot cancel. Its only action sends the user to LoginActivity and
 * then finishes the activities tracked by ActivityManageUtil. The constructor inflates the layout,
 * wires the confirm text, and sizes the window to 80% of the screen width with wrapped height,
 * centered.
 */
package com.jallemex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallemex.seven.LoginActivity;
import com.jallemex.seven.R;
import com.jallemex.util.ActivityManageUtil;

public class ExistDialog extends Dialog{

    public ExistDialog(final Context context) {
        super(context);
        final View customView = LayoutInflater.from(context).inflate(R.layout.dialog_exist_app, null);
        // Only the confirm handler below closes this dialog.
        setCancelable(false);
        final TextView confirm = (TextView) customView.findViewById(R.id.exist_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled first. Login is started next, and the tracked activities
                // are finished last.
                cancel();
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                ActivityManageUtil.getInstance().finishAllActivity();
            }
        });
        this.setContentView(customView);
        Window dialogWindow = this.getWindow();
        dialogWindow.getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        // The window size is set in the constructor itself, so it applies from the first show.
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(d);
//        获取屏幕宽、高像素
        int width = d.widthPixels;
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.gravity = Gravity.CENTER;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
//        宽度设为屏幕的0.8
        p.width = (int) (width * 0.8);
        dialogWindow.setAttributes(p);
    }
}
