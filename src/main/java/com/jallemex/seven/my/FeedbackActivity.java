/*
 * Collects a feedback text from the user and posts it to the server. A click on the submit button
 * calls feedback() only when CommonUtils.isFastCheckedClick returns false. feedback() rejects
 * empty input, builds the body from the text, the fixed type "student" and the stored userId, and
 * sends it under the tag "ACT_FEEDBACK". On result code 0 the screen closes with a thank-you
 * toast, and onDestroy cancels requests by that same tag.
 */
package com.jallemex.seven.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.jallemex.seven.R;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class FeedbackActivity extends BaseActivity {
    private static final String TAG = "FeedbackActivity";
    @BindView(R.id.back)
    IconFontTextView back;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.feedback)
    EditText feedback;
    @BindView(R.id.submitFeedBack)
    Button submitFeedBack;  // 提交 反馈
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_feedback);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        textTitle.setText("帮助与反馈");
    }

    /**
     * 意见反馈
     */
    private void feedback() {
        Map<String,Object> map = new HashMap<>();
        String feedbackStr   = feedback.getText().toString();
        // TextUtils.isEmpty only catches null or zero-length text, so a text of spaces is still
        // sent; empty input shows a warning and no request is made.
        if(TextUtils.isEmpty(feedbackStr)){
            Toasty.warning(this, "请输入您的宝贵意见").show();
            return;
        }
        map.put("feedbackContent", feedbackStr);
        map.put("feedbackType", "student");
        // The userId saved in SharedPreferences, with an empty string as the default when none is
        // stored; the cast expects the stored value to be a String.
        map.put("userId", (String)SharedPreferencesUtils.getParam(this, "userId", ""));
        // The tag "ACT_FEEDBACK" ties this request to the cancelTag call in onDestroy.
        HttpManager.getInstance().doPostrawToken(this, "https://www.readingapp.example/app/api/addFeedBack", map, "ACT_FEEDBACK", new TsHttpCallback() {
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
                Log.d(TAG, "success"+ new Gson().toJson(result));
                // Three outcomes: a null result shows a generic failure toast, code 0 closes the
                // screen, and any other code shows the server's own message.
                if (result != null) {
                    if (result.getCode() == 0) {
                        FeedbackActivity.this.finish();
                        // The toast goes through BaseApplication.sContext rather than this
                        // activity, which finish() has just closed.
                        Toasty.info(BaseApplication.sContext, "感谢您的宝贵建议,我们会做得更好!").show();
                    } else {
                        Toasty.error(BaseApplication.sContext, result.getMsg()).show();
                    }
                } else {
                    Toasty.error(BaseApplication.sContext, "提交失败,请稍后重试").show();
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {
                Log.d(TAG, "onError");
            }
        });
    }


    /**
     * Dispatches by view id: back finishes the screen, submit sends feedback unless
     * CommonUtils.isFastCheckedClick returns true, and other ids are ignored.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back:
                this.finish();
                break;
            case R.id.submitFeedBack:
                if(!CommonUtils.isFastCheckedClick())
                    feedback();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the feedback request by the same tag it was sent with.
        HttpManager.getInstance().cancelTag("ACT_FEEDBACK");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            this.finish();
            // For the back key, super.onKeyDown is not called, so this finish() alone closes the
            // screen.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
