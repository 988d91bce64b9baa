/*
 * Wraps a plain Dialog that shows a looping frame animation and a progress bar during a download.
 * Callers drive the bar through getProgressBar. show() starts the animation, and dismiss() stops
 * it only if the dialog was showing. The back key never closes the dialog; it is consumed and
 * reported to the optional close listener.
 */
package com.jallemex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jallemex.seven.R;

/**
 * 自定义的提示加载框
 */

public class DownProgressDialog {
    /**
     * Public, so callers can reach the underlying Dialog directly.
     */
    public  Dialog mDialog;
    ImageView loadingImage;
    ProgressBar progressBar;
    private AnimationDrawable animationDrawable=null;
    private OnCloseDownLoadingListener onCloseDownLoadingListener;

    public DownProgressDialog(final Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.down_loading_progress, null);
        loadingImage = v.findViewById(R.id.progress_loading);
        progressBar = v.findViewById(R.id.progressBar);
        loadingImage.setImageResource(R.drawable.download_animation);
        mDialog = new Dialog(context, R.style.common_dialog);//创建Dialog并设置样式主
        mDialog.setContentView(v);//设置布局
        mDialog.setCanceledOnTouchOutside(false);//设置不能点击外部
        // Returning true for the back key consumes it. The dialog stays open even when no listener
        // is set, so back then has no effect.
        mDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (onCloseDownLoadingListener != null) {
                    onCloseDownLoadingListener.onCloseDaolog();
                }
                return true;
            } else {
                return false;
            }
        });
    }

    public void show() {
        // The cast relies on download_animation, set in the constructor, being an
        // AnimationDrawable. The drawable is fetched again on every show.
        animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.start();
        mDialog.show();
    }

    public void setCanceledOnTouchOutside(boolean flag) {
        mDialog.setCanceledOnTouchOutside(flag);
    }

    /**
     * When the dialog is not showing, nothing happens, including stopping the animation.
     */
    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
            if(null!=animationDrawable){
                animationDrawable.stop();
            }
        }
    }

    public boolean isShowing(){
        return mDialog.isShowing();
    }

    public ProgressBar getProgressBar(){
        return progressBar;
    }

    public void setOnCloseDownLoadingListener(OnCloseDownLoadingListener onCloseDownLoadingListener) {
        this.onCloseDownLoadingListener = onCloseDownLoadingListener;
    }

    public interface OnCloseDownLoadingListener {
        void onCloseDaolog();
    }
}
