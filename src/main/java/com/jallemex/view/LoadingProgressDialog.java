/*
 * Shows a centered, styled loading dialog holding an animated image and a ProgressBar. It uses the
 * same evaluate_loading layout as the evaluation dialog but with the loading_animation drawable.
 * show starts the frame animation, centers the window and displays it, and dismiss stops the
 * animation only while the dialog is showing. getProgressBar gives callers the bar from that
 * layout so they can drive it themselves.
 */
package com.jallemex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jallemex.seven.R;

/**
 * @description 自定义LoadingProgressDialog
 */
public class LoadingProgressDialog {
    public Dialog mDialog ;
    private AnimationDrawable animationDrawable = null;
    ImageView loadingImage;
    ProgressBar progressBar;
    public LoadingProgressDialog(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.evaluate_loading, null);
        loadingImage = (ImageView) v.findViewById(R.id.progress_loading);
        // The bar is looked up in the inflated layout and only exposed, never changed by this
        // class.
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        loadingImage.setImageResource(R.drawable.loading_animation);

        mDialog = new Dialog(context, R.style.common_dialog);
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void show(){
        // The cast requires loading_animation to be an AnimationDrawable. The drawable is stored
        // so dismiss can stop it.
        animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.start();
        // The window is centered again on every show, just before it appears.
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.gravity= Gravity.CENTER;
        mDialog.getWindow().setAttributes(params);
        mDialog.show();
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside){
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void dismiss(){
        // When the dialog is not showing, dismiss leaves the animation untouched.
        if(mDialog.isShowing()){
            mDialog.dismiss();
            if(animationDrawable!=null)
                animationDrawable.stop();
        }
    }

    public boolean isShowing(){
        if(mDialog.isShowing()){
            return true;
        }else{
            return false;
        }
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
