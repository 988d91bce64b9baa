/*
 * Collects a real name after sign-up, posts it with the user id from the intent, then opens the
 * main screen in a fresh task. The save button checks the trimmed name and sends the request under
 * a fixed tag. On result code 0 it stores the name in shared preferences before moving on, and any
 * other code shows the server message. Cancel goes straight to the main screen, and onDestroy
 * cancels any request still under the tag.
 */
package com.jallemex.seven.my;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.MainActivity;
import com.jallemex.seven.R;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 注册成功后填写孩子的姓名，完成后进入主页
 */
public class SignUserInfoActivity extends BaseActivity {

    private EditText realname;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_user_info);
        userId = getIntent().getStringExtra("userId");
        realname = findViewById(R.id.realname);
        findViewById(R.id.save_realname).setOnClickListener(v -> updateUser());
        findViewById(R.id.cancel).setOnClickListener(v -> goMain());
    }

    private void updateUser() {
        // Trimming means a name made only of spaces counts as empty and is rejected before any
        // request is sent.
        final String name = realname.getText().toString().trim();
        if (name.isEmpty()) {
            Toasty.warning(BaseApplication.sContext, "请输入姓名!").show();
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("realname", name);
        param.put("id", userId);
        HttpManager.getInstance().doPostrawToken(this, "https://www.readingapp.example/app/api/user/updateUserInfo", param, "SIGN_UPDATE_USERNAME",
                new TsHttpCallback() {
                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onSuccess(Response response, Result result) {
                        // Only code 0 counts as success; any other code keeps the user on this
                        // screen and shows the server's message.
                        if (result.getCode() == 0) {
                            SharedPreferencesUtils.setParam(SignUserInfoActivity.this, "realname", name);
                            goMain();
                        } else {
                            Toasty.error(BaseApplication.sContext, result.getMsg()).show();
                        }
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {

                    }
                });
    }

    private void goMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so pressing back on the
        // main screen does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tag must match the one passed to doPostrawToken, or this call would not reach that
        // request.
        HttpManager.getInstance().cancelTag("SIGN_UPDATE_USERNAME");
    }
}
