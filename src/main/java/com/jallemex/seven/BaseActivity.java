/*
 * Base activity that registers each instance with ActivityManageUtil in onCreate and removes it in
 * onDestroy, so subclasses are tracked without code of their own. From API 23 it also paints the
 * status bar white with dark icons. When torn down on the main thread it pauses Glide requests,
 * and the back key finishes the screen directly.
 */
package com.jallemex.seven;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.KeyEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.jallemex.util.ActivityManageUtil;

/**
 * 类描述：  BaseActivity 作为activity的父类，统一登记和管理activity。
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // 保存该Activity到ActivityManageUtil中
        ActivityManageUtil.getInstance().addActivity(this);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so the white bar and its dark
        // icons are set together only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置字体为深色
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isDestroyed() exists only from API 17, so older devices check only isFinishing() before
        // pausing Glide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (Util.isOnMainThread() && !isFinishing() && !isDestroyed()) {
                Glide.with(getApplicationContext()).pauseRequests();
            }
        } else {
            if (Util.isOnMainThread() && !isFinishing()) {
                Glide.with(getApplicationContext()).pauseRequests();
            }
        }

        ActivityManageUtil.getInstance().removeActivity(this);

    }

    /**
     * 描述：按返回键直接关闭当前界面.
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false after finish() instead of calling the base class, so the default back
        // handling is not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
