/*
 * Lets the user set a level from 1 to 30. The level is shown from and saved to the shared
 * preference `icanLevel`. `SetLevelActivity_ViewBinding` fills the two view fields and routes the
 * back and submit clicks to `onClick`. A submit validates the input, posts it with the token
 * header, and writes the preference only after the server returns code 0.
 */
package com.jallemex.seven.my;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SetLevelActivity extends BaseActivity {

    private static final String TAG = "SetLevelActivity";

    TextView textTitle;

    EditText user_level;

    /**
     * This is the click target for both bound views. Submitting is additionally throttled by
     * `CommonUtils.isFastCheckedClick`: `feedback` runs only when that call returns false.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submitFeedBack:
                if (!CommonUtils.isFastCheckedClick()) {
                    feedback();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_level);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The saved level is stored as a String and defaults to "1" when none exists. The cursor
        // is then placed after the last character.
        String param = (String)SharedPreferencesUtils.getParam(BaseApplication.sContext, "icanLevel", "1");
        user_level.setText(""+param);
        user_level.setSelection(param.length());
        textTitle.setText("");
    }

    private void feedback() {
        Map<String, Object> param = new HashMap<>();
        // This is `final` so the success callback can write the exact value that was sent into
        // preferences.
        final int level;
        try {
            level = Integer.parseInt(user_level.getText().toString());
        } catch (NumberFormatException e) {
            Toasty.error(BaseApplication.sContext, "用户等级为1-30级哦！").show();
            return;
        }
        // The bounds are inclusive: "1" and "30" pass, while "0" and "31" are rejected before any
        // request is made.
        if (level < 1 || level > 30) {
            Toasty.error(BaseApplication.sContext, "用户等级为1-30级哦！").show();
            return;
        }
        param.put("icanLevel", level);
        HttpManager.getInstance().doHeaderTokenPost(this, "https://www.readingapp.example/app/api/ican/updateIcanLevel", param, "ACT_FEEDBACK",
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
                        if (result != null) {
                            if (result.getCode() == 0) {
                                // The preference is updated only after server confirmation, so a
                                // rejected or failed request leaves the previously shown level in
                                // place.
                                SharedPreferencesUtils.setParam(SetLevelActivity.this, "icanLevel", "" + level);
                                finish();
                                Toasty.info(BaseApplication.sContext, "级别设置成功!").show();
                            } else {
                                Toasty.error(BaseApplication.sContext, result.getMsg()).show();
                            }
                        } else {
                            Toasty.error(BaseApplication.sContext, "").show();
                        }
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {
                        Log.d(TAG, "onError");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tag matches the one given to the update request, so a request still in flight is
        // cancelled when the screen closes.
        HttpManager.getInstance().cancelTag("ACT_FEEDBACK");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
