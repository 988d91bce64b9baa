/*
 * Runs a password reset screen where the user enters a phone number, asks the server for a
 * verification code, types the code and a new password, and confirms. Text watchers on the three
 * fields pick which button of each twin pair is visible: the plain one when the input passes the
 * length checks, the '_g' one otherwise. Only the plain buttons are wired to onClick. Confirming
 * first posts the phone and code to the code-check endpoint. Only a reply code of 0 leads to
 * commit(), which validates the fields again and posts the new password. Each request carries a
 * tag that onDestroy cancels.
 */
package com.jallemex.seven.my;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.common.CommonRequestParam;
import com.jallemex.common.VerifyCodeManager;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.LoginActivity;
import com.jallemex.seven.R;
import com.jallemex.util.CommonUtils;
import com.jallemex.util.RegexUtils;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class ForgetPasswordActivity extends BaseActivity {

    private static final String TAG = "SignupActivity";
    /**
     * Shown only while the phone field holds exactly 11 characters that pass
     * RegexUtils.checkMobile. In every other state btnSendVerifiCode_g takes its place, and that
     * twin has no click handler in this class.
     */
    @BindView(R.id.btn_send_verifi_code)
    Button btnSendVerifiCode;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    /**
     * Visible only when the phone has 11 characters, the code has 6 and the password is non-empty.
     * Otherwise btn_confirm_g is shown instead.
     */
    @BindView(R.id.btn_confirm)
    Button btn_confirm;
    @BindView(R.id.btn_confirm_g)
    Button btn_confirm_g;
    @BindView(R.id.btn_send_verifi_code_g)
    Button btnSendVerifiCode_g;
    @BindView(R.id.et_password)
    EditText edPassword;
    @BindView(R.id.close1)
    ImageView close1;
    @BindView(R.id.title)
    TextView textTitle;
    @BindView(R.id.close2)
    ImageView close2;
    /**
     * Created in onCreate with the phone field and the send button. sendVerifyCode calls it only
     * after the server accepts a code request.
     */
    private VerifyCodeManager codeManager;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frogetpwd);
        // Must run before initViewsParam and before VerifyCodeManager is built, because both
        // dereference the bound view fields.
        ButterKnife.bind(this);
        initViewsParam();
        codeManager = new VerifyCodeManager(this,etPhone,btnSendVerifiCode);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // These three tags are the ones passed to doPostraw in sendVerifyCode, commit and
        // checkVerifyCode, so every request this screen can start is covered.
        HttpManager.getInstance().cancelTag("FORGET_VALIDCODE");//取消多余回调
        HttpManager.getInstance().cancelTag("FORGET_PASSWORD");//取消多余回调
        HttpManager.getInstance().cancelTag("FORGET_CHECKCODE");//取消多余回调
    }



    private void initViewsParam() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from API 23, so older devices keep the
        // default status bar.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.white));
            //设置状态栏字体颜色为黑色
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Clearing the text also fires the phone watcher, whose length-0 branch sets the same
        // button states. The explicit calls here repeat that result.
        close1.setOnClickListener(view -> {
            etPhone.setText("");
            btn_confirm_g.setVisibility(View.VISIBLE);
            btn_confirm.setVisibility(View.GONE);
            btnSendVerifiCode.setVisibility(View.GONE);
            btnSendVerifiCode_g.setVisibility(View.VISIBLE);
        });

        // The phone watcher also sets this icon from the text length, so the visibility depends on
        // whichever listener ran last.
        etPhone.setOnFocusChangeListener((view, hasFocus) -> {
           if (hasFocus)  close1.setVisibility(View.VISIBLE);
            else close1.setVisibility(View.GONE);
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String text = etPhone.getText().toString();
                if(text.length()>0)  close1.setVisibility(View.VISIBLE);
                else close1.setVisibility(View.GONE);
                    // Trace: with 10 characters typed, the else branch keeps both grey twins. The
                    // 11th character runs checkMobile; a failure leaves the send button grey and
                    // shows a warning toast.
                    if (text.length() == 11) {
                    if(!RegexUtils.checkMobile(text)) {
                        btnSendVerifiCode.setVisibility(View.GONE);
                        btnSendVerifiCode_g.setVisibility(View.VISIBLE);
                        Toasty.warning(BaseApplication.sContext, "手机号码格式不正确!").show();
                    }else{
                        btnSendVerifiCode.setVisibility(View.VISIBLE);
                        btnSendVerifiCode_g.setVisibility(View.GONE);
                        // The etCode and edPassword watchers apply the same three-way condition,
                        // so whichever field changes last decides the confirm button.
                        if(etCode.getText().length() == 6 && edPassword.getText().length() > 0){
                            btn_confirm_g.setVisibility(View.GONE);
                            btn_confirm.setVisibility(View.VISIBLE);
                        }else{
                            btn_confirm_g.setVisibility(View.VISIBLE);
                            btn_confirm.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Any length other than 11, including 12 after a paste, hides both plain
                    // buttons.
                    btnSendVerifiCode.setVisibility(View.GONE);
                    btnSendVerifiCode_g.setVisibility(View.VISIBLE);
                    btn_confirm_g.setVisibility(View.VISIBLE);
                    btn_confirm.setVisibility(View.GONE);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Exactly 6 characters are required; 5 or 7 both show the grey confirm button.
                if (etCode.getText().length() == 6) {
                    if(etPhone.getText().length() == 11 && edPassword.getText().length() > 0){
                        btn_confirm_g.setVisibility(View.GONE);
                        btn_confirm.setVisibility(View.VISIBLE);
                    }else{
                        btn_confirm_g.setVisibility(View.VISIBLE);
                        btn_confirm.setVisibility(View.GONE);
                    }
                } else {
                    btn_confirm_g.setVisibility(View.VISIBLE);
                    btn_confirm.setVisibility(View.GONE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Only the confirm pair is reset here. The send pair does not depend on the password.
        close2.setOnClickListener(view -> {
            edPassword.setText("");
            btn_confirm_g.setVisibility(View.VISIBLE);
            btn_confirm.setVisibility(View.GONE);
        });

        edPassword.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus)  close2.setVisibility(View.VISIBLE);
            else close2.setVisibility(View.GONE);
        });

        edPassword.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String text = edPassword.getText().toString();
                if(text.length()>0)  close2.setVisibility(View.VISIBLE);
                else close2.setVisibility(View.GONE);
                // Unlike the phone watcher, this one checks only lengths, not phone format. An
                // 11-character number that failed checkMobile can still show the plain confirm
                // button.
                if (text.length() > 0) {
                    int len1 = etPhone.getText().length();
                    int len2 = etCode.getText().length();
                    if (len1 == 11 && len2 == 6) {
                        btn_confirm_g.setVisibility(View.GONE);
                        btn_confirm.setVisibility(View.VISIBLE);
                    } else {
                        btn_confirm_g.setVisibility(View.VISIBLE);
                        btn_confirm.setVisibility(View.GONE);
                    }
                } else {
                    btn_confirm_g.setVisibility(View.VISIBLE);
                    btn_confirm.setVisibility(View.GONE);
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // All three fields request the Next action, including the last one.
        etPhone.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        etCode.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        edPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    /**
     * Reached only from checkVerifyCode after the server accepts the code. The code itself is not
     * sent again.
     */
    private void commit() {
        String phoneNum = etPhone.getText().toString().trim();
        String s_code = etCode.getText().toString().trim();
        // All three values are trimmed, so surrounding spaces do not count toward the password
        // length.
        String s_pw = edPassword.getText().toString().trim();
        // checkInput has already shown a toast for the first failing field, so returning here
        // needs no further feedback.
        if (!checkInput(phoneNum, s_pw, s_code)) {
            return;
        }

        Map<String, Object> params = CommonRequestParam.forgetPSWParam(phoneNum, s_pw);
        HttpManager.getInstance()
                .doPostraw(this, "https://www.app-service.example/app/api/forgetpassword", params,
             "FORGET_PASSWORD", new TsHttpCallback() {
                    @Override
                    public void onBeforeRequest(Request request) {
                        Log.e(TAG, "onBeforeRequest");
                    }

                    // Network failures and errors are only logged, so the user sees no message for
                    // them.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "BEFORE");
                    }

                    @Override
                    public void onSuccess(Response result, Result response) {
                        // A null parsed result shows a generic failure toast, and a non-zero code
                        // shows the server's own message.
                        if (response != null) {
                            int status = response.getCode();
                            if (status == 0) {
                                Toasty.info(BaseApplication.sContext, "密码修改成功").show();
                                // Finishing after starting LoginActivity removes this screen, so
                                // Back does not return to it.
                                Intent intent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Toasty.error(BaseApplication.sContext,response.getMsg()).show();
                            }
                        } else {
                            Toasty.error(BaseApplication.sContext,"修改失败").show();
                        }
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {
                        Log.d(TAG, "onError");
                    }
                });
    }


    /**
     * Checks phone emptiness, phone format, code emptiness and password length in that order. The
     * first failure shows one toast and returns false. A password of length 5 is rejected, while
     * lengths 6 and 32 both pass.
     */
    private boolean checkInput(String phoneNum, String pw, String code) {

        if (TextUtils.isEmpty(phoneNum)) {
            Toasty.warning(this, "手机号码不能为空").show();
        } else if(!RegexUtils.checkMobile(phoneNum)){
              Toasty.warning(this, "手机号码格式不正确").show();
        }else if (TextUtils.isEmpty(code)) {
            Toasty.warning(BaseApplication.sContext, "请输入验证码").show();
        }else if (pw.length() < 6 || pw.length() > 32 || TextUtils.isEmpty(pw)) {
            Toasty.warning(this, "密码支持6-20位数字、字母和符号").show();
        }else{
            return true;
        }
        return false;
    }

    public void sendVerifyCode() {
        String phoneNum = etPhone.getText().toString().trim();
        // Only emptiness is checked here. The phone format is enforced earlier by the watcher,
        // which shows the clickable send button only for a valid 11-character number.
        if (TextUtils.isEmpty(phoneNum)) {
            Toasty.warning(BaseApplication.sContext, "手机号码格不能为空").show();
        } else {
            Map<String, Object> params = CommonRequestParam.getReValidcodeParam(phoneNum);
            HttpManager.getInstance().doPostraw(this, "https://www.app-service.example/app/api/getValidCode", params,
                    "FORGET_VALIDCODE", new TsHttpCallback() {
                        @Override
                        public void onBeforeRequest(Request request) {
                            Log.e(TAG, "onBeforeRequest");
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.d(TAG, "BEFORE");
                        }

                        @Override
                        public void onSuccess(Response result, Result response) {
                            if (response != null) {
                                int status = response.getCode();
                                if (status == 0) {
                                    // The manager is notified only after a status of 0, so a
                                    // rejected request leaves the send button as it was.
                                    codeManager.getVerifyCode(2);
                                    Toasty.info(BaseApplication.sContext, response.getMsg()).show();
                                } else {
                                    Toasty.error(BaseApplication.sContext, response.getMsg()).show();
                                }
                            } else {
                                Toasty.error(BaseApplication.sContext, "验证码发送失败").show();
                            }
                        }

                        // Errors from this request produce neither a log line nor a toast.
                        @Override
                        public void onError(Response response, String errorMsg) {
                       }
                    });
        }
    }

    /**
     * The phone is checked only for emptiness and the code not at all. Both go to the server as
     * typed, and the full field validation runs later in commit.
     */
    public void checkVerifyCode(){
        String phoneNum = etPhone.getText().toString().trim();
        String verifyCode = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            Toasty.warning(BaseApplication.sContext, "手机号码格式不能为空").show();
        } else {
            Map<String, Object> params = CommonRequestParam.getCheckValidcodeParam(phoneNum, verifyCode);
            HttpManager.getInstance().doPostraw(this, "https://www.app-service.example/app/api/checkedCode", params,
                    "FORGET_CHECKCODE", new TsHttpCallback() {
                        @Override
                        public void onBeforeRequest(Request request) {
                            Log.e(TAG, "onBeforeRequest");
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.d(TAG, "BEFORE");
                        }

                        @Override
                        public void onSuccess(Response result, Result response) {
                            if (response != null) {
                                int status = response.getCode();
                                if (status == 0) {
                                    // commit starts a second request, tagged FORGET_PASSWORD, from
                                    // inside this callback.
                                    commit();
                                } else {
                                    Toasty.error(BaseApplication.sContext, response.getMsg()).show();
                                }
                            } else {
                                Toasty.error(BaseApplication.sContext, "验证码校验失败").show();
                            }
                        }

                        @Override
                        public void onError(Response response, String errorMsg) {
                            Log.d(TAG, "onError");
                        }
                    });
        }
    }

    @OnClick({R.id.back, R.id.btn_confirm, R.id.btn_send_verifi_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_confirm:
                // isFastCheckedClick filters rapid repeat taps, so a double tap does not start two
                // check or send requests.
                if (!CommonUtils.isFastCheckedClick()) {
                    checkVerifyCode();
                }
                break;
            case R.id.btn_send_verifi_code:
                if (!CommonUtils.isFastCheckedClick()) {
                    sendVerifyCode();
                }
                break;
        }
    }



    /**
     * Back finishes the activity and reports the event as unhandled. All other keys go to the base
     * class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
