/*
 * Centred confirm/cancel dialog, inflated from dialog_regist_info and sized to 80% of the screen
 * width with content height. Cancel just closes it. Confirm closes it and then calls the
 * registered listener's clearCacheSize.
 */
package com.jallemex.view;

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

public class RegistInfoDialog extends Dialog {
    /**
     * Callback run after the dialog has been cancelled by the confirm button.
     */
    public interface OnDialogClickListener {
        void clearCacheSize();
    }

    private OnDialogClickListener onDialogClickListener;

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public RegistInfoDialog(Context context) {
        super(context);
        View mDialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_regist_info, null);
         TextView cancelCache = (TextView) mDialogView.findViewById(R.id.cache_cancle);
        TextView confirmCache = (TextView) mDialogView.findViewById(R.id.cache_confirm);
        TextView updateInfo = (TextView) mDialogView.findViewById(R.id.update_info);

        cancelCache.setOnClickListener(v -> cancel());
        // Cancels first, then calls the listener. The listener is called without a null check, so
        // it must be set before confirm is tapped.
        confirmCache.setOnClickListener(v ->{
            cancel();
            onDialogClickListener.clearCacheSize();

        });
        setContentView(mDialogView);
        Window dialogWindow=getWindow();

        DisplayMetrics display = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(display);
        int width = display.widthPixels;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity=Gravity.CENTER;
        lp.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        // Example: a 1080-pixel-wide display gives a dialog width of 864 pixels.
        lp.width=(int)(0.8*width);//弹出框的宽占屏幕宽度的80%
        dialogWindow.setAttributes(lp);
    }
}
