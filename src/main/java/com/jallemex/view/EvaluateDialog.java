/*
 * Shows a styled loading dialog holding an animated image that the user cannot dismiss by tapping
 * outside it. show starts the frame animation and then displays the dialog, and dismiss stops that
 * animation only while the dialog is showing.
 */
package com.jallemex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.jallemex.seven.R;

public class EvaluateDialog  {
    public Dialog mDialog ;
    private AnimationDrawable animationDrawable = null;
    private ImageView loadingImage;

    public EvaluateDialog(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.evaluate_loading, null);
        loadingImage = (ImageView) v.findViewById(R.id.progress_loading);
        loadingImage.setImageResource(R.drawable.evaluate_english_animation);
        mDialog = new Dialog(context, R.style.common_dialog);
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public void show(){
        // The cast requires the drawable set in the constructor to be an AnimationDrawable. The
        // drawable is fetched again on each show and kept so that dismiss can stop it.
        animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.start();
        if(mDialog!=null){
            mDialog.show();
        }
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside){
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    public void dismiss(){
        // When the dialog is not showing, dismiss changes neither the dialog nor the animation.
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
}
