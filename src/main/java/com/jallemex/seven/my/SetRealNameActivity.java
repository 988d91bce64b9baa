/*
 * Lets the user change their real name. The current name, passed as the `realname` extra, is shown
 * as a hint, and the user id comes from the `id` extra. Saving posts both values as a raw body
 * with the token. On code 0 it stores the name in shared preferences, broadcasts
 * `user.info.broadcast.action` with flag `updateUserName`, and closes.
 */
package com.jallemex.seven.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SetRealNameActivity extends BaseActivity {

    private static final String TAG = "SetRealnameActivity";

    @BindView(R.id.name_close)
    ImageView name_close;

    @BindView(R.id.save_realname)
    Button save_realname;

    @BindView(R.id.tasktitle)
    TextView textTitle;

    @BindView(R.id.realname)
    EditText realname;

    @BindView(R.id.back)
    IconFontTextView back;

    /**
     * This is filled from the launching intent and sent unchanged as the `id` parameter of the
     * update.
     */
    String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_realame);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String username = intent.getStringExtra("realname");
        id = intent.getStringExtra("id");
        // The string concatenation turns a missing extra into the text "null" rather than passing
        // null to `setHint`.
        realname.setHint("" + username);
        initView();
    }

    private void initView() {
        // The clear icon empties the field. It becomes visible on any focus change, whether focus
        // is gained or lost, and nothing hides it again here.
        name_close.setOnClickListener(v -> realname.setText(""));
        realname.setOnFocusChangeListener((v, hasFocus) -> name_close.setVisibility(View.VISIBLE));
        textTitle.setText("修改姓名");
        // Saving goes through `OnRepeatFastClickListener`, whose `onRepeatFastClick` is the
        // handler invoked for the press.
        save_realname.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View view) {
                updateUser();
            }
        });
    }

    private void updateUser() {
        // The text is captured once so the value sent and the value stored in preferences are the
        // same.
        final String realname_text = realname.getText().toString();
        // Only an exactly empty string is rejected; input made of spaces is sent as is.
        if (realname_text.equals("")) {
            Toasty.warning(BaseApplication.sContext, "请输入姓名!").show();
            return;
        }

        Map<String, Object> param = new HashMap<>();
        param.put("realname", realname_text);
        param.put("id", id);
        HttpManager.getInstance().doPostrawToken(this, "https://www.readingapp.example/app/api/user/updateUserInfo", param, "ACT_UPAFTE_USERNAME",
                new TsHttpCallback() {
                    @Override
                    public void onBeforeRequest(Request request) {
                        Log.e(TAG, "onBeforeRequest");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "BEFORE");
                    }

                    @Override
                    public void onSuccess(Response response, Result result) {
                        Log.d(TAG, "success" + new Gson().toJson(result));
                        if (result != null) {
                            if (result.getCode() == 0) {
                                SharedPreferencesUtils.setParam(SetRealNameActivity.this, "realname", "" + realname_text);
                                Intent intent = new Intent("user.info.broadcast.action");
                                // The broadcast's `username` re-reads the field at response time,
                                // not the captured `realname_text`.
                                intent.putExtra("username", SetRealNameActivity.this.realname.getText().toString());
                                intent.putExtra("flag", "updateUserName");
                                sendBroadcast(intent);
                                finish();
                            } else {
                                Toasty.error(BaseApplication.sContext, result.getMsg()).show();
                            }
                        } else {
                            // A null result shows an error toast with an empty message. A non-zero
                            // code shows the server's own message instead.
                            Toasty.error(BaseApplication.sContext, "").show();
                        }
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {

                    }
                });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the update request by its tag if the screen closes before the response arrives.
        HttpManager.getInstance().cancelTag("ACT_UPAFTE_USERNAME");
    }
}
