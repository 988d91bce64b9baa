package com.jallemex.view.video;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallemex.seven.R;

/**
 * 确认对话框：显示提示文字，点“确定”后回调
 */
public class CacheDialog extends Dialog {
    public interface OnDialogClickListener {
        void clearCacheSize();
    }

    private OnDialogClickListener onDialogClickListener;

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public CacheDialog(Context context, String title) {
        super(context, R.style.common_dialog);
        View mDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cache, null);
        TextView cacheTitle = (TextView) mDialogView.findViewById(R.id.cache_title);
        TextView cancelCache = (TextView) mDialogView.findViewById(R.id.cache_cancle);
        TextView confirmCache = (TextView) mDialogView.findViewById(R.id.cache_confirm);
        cacheTitle.setText(title);
        cancelCache.setOnClickListener(v -> cancel());
        confirmCache.setOnClickListener(v -> {
            cancel();
            onDialogClickListener.clearCacheSize();
        });
        setContentView(mDialogView);
        Window dialogWindow = getWindow();

        DisplayMetrics display = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(display);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (0.8 * display.widthPixels);//弹出框的宽占屏幕宽度的80%
        dialogWindow.setAttributes(lp);
    }
}
