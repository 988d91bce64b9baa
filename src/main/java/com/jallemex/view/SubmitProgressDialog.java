/*
 * Wraps a Dialog holding an animated image and a progress bar, shown while a submission runs. The
 * constructor builds a dialog that a touch outside does not close, and it installs a key listener
 * that consumes every key unless an OnBackUploadListener returns true. show starts the frame
 * animation, centers the window and shows it. dismiss closes the dialog and stops that animation.
 * Callers update progress through getProgressBar.
 */
package com.jallemex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jallemex.BaseApplication;
import com.jallemex.seven.R;

public class SubmitProgressDialog {

    /**
     * Public, so callers can reach the underlying Dialog directly.
     */
    public Dialog mDialog;
    private ImageView loadingImage;
    /**
     * Stays null until the first show; dismiss checks for null before stopping it.
     */
    private AnimationDrawable animationDrawable = null;
    private ProgressBar progressBar;
    private OnBackUploadListener onBackUploadListener;

    public SubmitProgressDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.evaluate_loading,
                null);
        loadingImage = (ImageView) view.findViewById(R.id.progress_loading);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        loadingImage.setImageResource(R.drawable.submit_animation);
        mDialog = new Dialog(context, R.style.common_dialog);
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Keys are consumed unless the listener allows leaving the upload
                if (onBackUploadListener != null) {
                    if (onBackUploadListener.onUploadInfo()) {
                        // Returning false lets the dialog's default key handling run, so Back can
                        // then cancel it.
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        });
    }

    public void show() {
        // The cast requires submit_animation to be an animation-list drawable; any other drawable
        // type throws ClassCastException here.
        animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.start();
        BaseApplication.sContext.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
    }

    public void setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        mDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
            // The animation stops only when this call actually closes a dialog that is showing.
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        }
    }

    public boolean isShowing() {
        if (mDialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setOnBackUploadListener(OnBackUploadListener onBackUploadListener) {
        this.onBackUploadListener = onBackUploadListener;
    }

    /**
     * Return true from onUploadInfo to let key events reach the dialog; return false to keep it
     * open.
     */
    public interface OnBackUploadListener {
        boolean onUploadInfo();
    }
}
