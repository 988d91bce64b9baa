/*
 * Locks the phone field and the request button while a 60-second countdown runs, updates the
 * button text every second, and restores both controls with a resend label at the end.
 */
package com.jallemex.common;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;

import com.jallemex.seven.R;

/**
 * 短信验证码倒计时：验证码发送成功后按钮倒计时60秒，期间不可再次获取，手机号不可修改
 */
public class VerifyCodeManager {
    /**
     * 60,000 ms in total with the 1,000 ms tick passed below, so the label counts down from 60.
     */
    private static final long COUNT_DOWN_TIME = 60 * 1000;

    private final Context mContext;
    private final EditText phoneEdit;
    private final Button getVerifyCodeButton;

    public VerifyCodeManager(Context context, EditText phoneEdit, Button getVerifyCodeButton) {
        this.mContext = context;
        this.phoneEdit = phoneEdit;
        this.getVerifyCodeButton = getVerifyCodeButton;
    }

    /**
     * 开始倒计时
     *
     * @param type 1 注册，2 找回密码
     */
    public void getVerifyCode(int type) {
        phoneEdit.setEnabled(false);
        getVerifyCodeButton.setEnabled(false);
        new CountDownTimer(COUNT_DOWN_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding up keeps the label from dropping a second early: 59,400 ms left shows
                // 60, and 400 ms left shows 1 rather than 0.
                getVerifyCodeButton.setText(mContext.getString(R.string.verify_code_countdown, (int) Math.ceil(millisUntilFinished / 1000.0)));
            }

            @Override
            public void onFinish() {
                // Both controls are re-enabled only here, when the full countdown has elapsed.
                phoneEdit.setEnabled(true);
                getVerifyCodeButton.setEnabled(true);
                getVerifyCodeButton.setText(R.string.verify_code_resend);
            }
        }.start();
    }
}
