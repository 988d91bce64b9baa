/*
 * Drives a phone-number sign-up screen. Text watchers keep each action button paired with a greyed
 * `_g` counterpart, switching them by input length and format. Tapping send asks the server for an
 * SMS code and, on code 0, hands the countdown to VerifyCodeManager. Tapping sign-up checks the
 * agreement checkbox, optionally checks encryCode on the server, then posts validLogin. A
 * successful login writes the returned User into SharedPreferences and shows RegistInfoDialog,
 * whose click opens SignUserInfoActivity. Two tagged requests are cancelled in onDestroy.
 */
package com.jallemex.seven.my;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.bean.User;
import com.jallemex.common.CommonRequestParam;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.common.VerifyCodeManager;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.util.CommonUtils;
import com.jallemex.util.RegexUtils;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.LoadingProgressDialog;
import com.jallemex.view.RegistInfoDialog;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fields without an access modifier are package-visible so SignUpActivity_ViewBinding can assign
 * them; they stay null until ButterKnife.bind runs in onCreate.
 */
public class SignUpActivity extends BaseActivity {
    TextView textTitle;
    IconFontTextView buttonBackward;
    EditText etPhone;
    /**
     * btnSendVerifiCode is the clickable button and btnSendVerifiCode_g its greyed counterpart;
     * every listener here sets the two to opposite visibility, and btnSignUp / btnSignUp_g are
     * handled the same way.
     */
    Button btnSendVerifiCode;
    Button btnSendVerifiCode_g;
    EditText etCode;
    Button btnSignUp;
    Button btnSignUp_g;
    ImageView close;
    EditText encryCode;
    ImageView close2;
    TextView user_pro;
    /**
     * Created lazily in signUp's onBeforeRequest and reused for later attempts.
     */
    private LoadingProgressDialog progressDialog = null;
    private VerifyCodeManager codeManager;
    CheckBox checkBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Binding must come before initViewsParam, which dereferences the bound view fields and
        // would otherwise throw NullPointerException.
        ButterKnife.bind(this);
        initViewsParam();
        // Built after binding because it takes the bound phone field and send button; it is only
        // started from the send-code success callback.
        codeManager = new VerifyCodeManager(this,etPhone,btnSendVerifiCode);
    }

    private void initViewsParam() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, and dark icons keep the white status bar
        // readable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        String s = "已同意《" + getResources().getString(R.string.app_name)+"用户协议》 ";
        SpannableStringBuilder style = new SpannableStringBuilder(s);
        // Span indices are character offsets: 0 up to 3 is grey, index 3 gets no span, and 4 up to
        // (not including) 10 takes the main colour. The range is fixed and does not follow the
        // length of app_name.
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.sContext, R.color.fist_gray)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.sContext, R.color.main_color)), 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        user_pro.setText(style);
        // Tapping the agreement text opens MyVipProtocolActivity with the extra flag set to "2".
        user_pro.setOnClickListener(view -> {
            Intent intent = new Intent(this,MyVipProtocolActivity.class);
            intent.putExtra("flag","2");
            startActivity(intent);
        });

        // Clearing the phone resets both pairs to their greyed state. setText("") also fires the
        // phone watcher, which sets the same state and hides close.
        close.setOnClickListener(view -> {
            etPhone.setText("");
            btnSignUp_g.setVisibility(View.VISIBLE);
            btnSignUp.setVisibility(View.GONE);
            btnSendVerifiCode.setVisibility(View.GONE);
            btnSendVerifiCode_g.setVisibility(View.VISIBLE);
        });

        // The phone watcher below also sets close's visibility from the text length, so whichever
        // listener ran last decides it.
        etPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                close.setVisibility(View.VISIBLE);
            } else {
                close.setVisibility(View.GONE);
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = etPhone.getText().toString();
                if (s.length() > 0){
                    close.setVisibility(View.VISIBLE);
                }else {
                    close.setVisibility(View.GONE);
                }
                // Only exactly 11 characters reach the regex check; any other length greys both
                // buttons. Example: typing the 11th digit of a valid number while etCode already
                // holds 6 characters enables send and sign-up at once.
                if (s.length() == 11){
                    if (!RegexUtils.checkMobile(s)){
                        btnSendVerifiCode.setVisibility(View.GONE);
                        btnSendVerifiCode_g.setVisibility(View.VISIBLE);
                        // The warning appears on every change that leaves an 11-character value
                        // the regex rejects.
                        Toasty.warning(BaseApplication.sContext,"手机号码格式不正确!").show();
                    }else {
                        btnSendVerifiCode.setVisibility(View.VISIBLE);
                        btnSendVerifiCode_g.setVisibility(View.GONE);
                        // Sign-up is enabled only when both fields reach their target length; the
                        // etCode watcher applies the same rule from the other side.
                        if (etCode.getText().length() == 6){
                            btnSignUp_g.setVisibility(View.GONE);
                            btnSignUp.setVisibility(View.VISIBLE);
                        }else {
                            btnSignUp_g.setVisibility(View.VISIBLE);
                            btnSignUp.setVisibility(View.GONE);
                        }
                    }
                }else {
                    btnSendVerifiCode.setVisibility(View.GONE);
                    btnSendVerifiCode_g.setVisibility(View.VISIBLE);
                    btnSignUp_g.setVisibility(View.VISIBLE);
                    btnSignUp.setVisibility(View.GONE);
                }
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This side checks the phone's length only, not its format; the format is checked
                // again by checkInput when sign-up is tapped.
                if (etCode.getText().length() == 6){
                    if (etPhone.getText().length() == 11){
                        btnSignUp_g.setVisibility(View.GONE);
                        btnSignUp.setVisibility(View.VISIBLE);
                    }else {
                        btnSignUp_g.setVisibility(View.VISIBLE);
                        btnSignUp.setVisibility(View.GONE);
                    }
                }else {
                    btnSignUp_g.setVisibility(View.VISIBLE);
                    btnSignUp.setVisibility(View.GONE);
                }
            }
        });

        // Clearing encryCode triggers its watcher, which then hides close2.
        close2.setOnClickListener(view -> {
            encryCode.setText("");
        });

        encryCode.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                close2.setVisibility(View.VISIBLE);
            } else {
                close2.setVisibility(View.GONE);
            }
        });

        encryCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = encryCode.getText().toString();
                if (s.length() > 0){
                    close2.setVisibility(View.VISIBLE);
                }else {
                    close2.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * The binding wires only the back, send-code and sign-up views to this method, so the greyed
     * `_g` buttons do not reach it through the binding.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_signup:
                // Repeated taps are filtered here in addition to the binding's debouncing; commit
                // runs only when isFastCheckedClick returns false.
                if (!CommonUtils.isFastCheckedClick()) {
                    commit();
                }
                break;
            case R.id.btn_send_verifi_code:{
                final String phone = etPhone.getText().toString().trim();
                // Only emptiness is checked here. The send button is normally visible only after
                // the phone watcher's regex check passes.
                if (TextUtils.isEmpty(phone)){
                    Toasty.warning(this,getResources().getString(R.string.tip_phone_can_not_be_empty)).show();
                }else {
                    Map<String, Object> params = CommonRequestParam.getValidcodeParam(phone);
                    // The tag lets onDestroy cancel this request.
                    HttpManager.getInstance().doPostraw(this, "https://www.app.example/app/api/getValidCode", params, "SIGNUP_VALIDCODE", new TsHttpCallback() {

                        @Override
                        public void onBeforeRequest(Request request) {

                        }

                        @Override
                        public void onSuccess(Response response, Result result) {
                            if (result != null) {
                                int code = result.getCode();
                                // Code 0 starts the VerifyCodeManager countdown with argument 1,
                                // and -10 shows the server message. Other codes, a null result,
                                // errors and failures produce no visible response.
                                if (0 == code) {
                                    codeManager.getVerifyCode(1);
                                } else if (-10 == code) {
                                    Toasty.normal(SignUpActivity.this, "" + result.getMsg()).show();
                                }
                            }
                        }

                        @Override
                        public void onError(Response response, String errorMsg) {

                        }

                        @Override
                        public void onFailure(Call call, IOException e) {

                        }
                    });
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * The checkbox must be ticked first. After that, any encryCode length other than 6, including
     * empty, goes straight to signUp and the text is still sent. Example: "12345" skips checkUser
     * but is passed to validLogin.
     */
    private void commit() {
        if(!checkBox.isChecked()){
            Toasty.warning(BaseApplication.sContext,"请阅读并勾选用户协议哦！").show();
        }else {
            String encryCodes = encryCode.getText().toString().trim();
            int length = encryCodes.length();
            // a six-character code is verified on the server before signing up
            if (length == 6) {
                checkEncryCode(encryCodes);
            } else {
                signUp();
            }
        }
    }

    /**
     * Posts with the header-token variant under tag "ABOUT_LOGINOUT". Code 0 continues to signUp,
     * other codes show the server message, and a null result, errors and failures do nothing.
     */
    private void checkEncryCode(String code) {
        Map<String, Object> params1 = new HashMap<>();
        params1.put("encryptCode", code);
        HttpManager.getInstance().doHeaderTokenPost(this, "https://www.app.example/app/api/checkUser", params1, "ABOUT_LOGINOUT", new TsHttpCallback() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result != null) {
                    int code = result.getCode();
                    if (code == 0) {
                        signUp();
                    } else {
                        Toasty.error(BaseApplication.sContext, "" + result.getMsg()).show();
                    }
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * All three fields are re-read at call time, because signUp can also run from the checkUser
     * callback after the user has edited them.
     */
    private void signUp() {
        final String phone = etPhone.getText().toString().trim();
        final String smsCode = etCode.getText().toString().trim();
        final String encryptCode = encryCode.getText().toString().trim();
        // Validation runs before any request, so a rejected input never shows the progress dialog.
        if (checkInput(phone, smsCode)) {
            Map<String, Object> params = CommonRequestParam.validLoginParam(phone, smsCode, encryptCode);
            HttpManager.getInstance().doPostraw(this, "https://www.app.example/app/api/ican/validLogin", params, "SIGNUP_VALIDLOGIN", new TsHttpCallback() {

                @Override
                public void onBeforeRequest(Request request) {
                    if(progressDialog==null){
                        progressDialog = new LoadingProgressDialog(SignUpActivity.this);
                    }
                    progressDialog.show();
                }

                @Override
                public void onSuccess(Response response, Result result) {
                    if (result != null) {
                        int code = result.getCode();
                        if (code == 0) {
                            Gson gson = CommonUtils.createGson();
                            // The untyped obj is serialised back to JSON and parsed as User, which
                            // converts whatever object the response parser produced.
                            User user = gson.fromJson(gson.toJson(result.getObj()), User.class);
                            if (user != null) {
                                final String id = user.getId();
                                // The whole user JSON is stored under the user's id as key,
                                // alongside separate keys for single fields. The `""+` prefix
                                // turns a null field into the text "null".
                                SharedPreferencesUtils.setParam(SignUpActivity.this, id, new Gson().toJson(user));
                                SharedPreferencesUtils.setParam(SignUpActivity.this, "visTranslate", user.getVisTranslate());
                                SharedPreferencesUtils.setParam(SignUpActivity.this, "userId", user.getId());
                                SharedPreferencesUtils.setParam(SignUpActivity.this,"brandName",""+user.getSchool());
                                SharedPreferencesUtils.setParam(SignUpActivity.this,"token",user.getToken());
                                SharedPreferencesUtils.setParam(SignUpActivity.this,"schoolid",""+user.getSchoolid());
                                SharedPreferencesUtils.setParam(SignUpActivity.this,"schoolcode",""+user.getSchoolcode());
                                SharedPreferencesUtils.setParam(SignUpActivity.this,"username",""+user.getUsername());
                                // The stored value is the username from index 5 onward; for
                                // example, a ten-character username keeps its last five
                                // characters. A null username or one shorter than five characters
                                // throws here, before the dialog is dismissed.
                                SharedPreferencesUtils.setParam(SignUpActivity.this,"password",user.getUsername().substring(5));
                                SharedPreferencesUtils.setParam(SignUpActivity.this,"userAvar",""+user.getAvar());
                                SharedPreferencesUtils.setParam(SignUpActivity.this,"realname",""+user.getRealname());
                                // A null vip value is stored as false.
                                if (user.getVipUser() != null){
                                    SharedPreferencesUtils.setParam(SignUpActivity.this, "vip", user.getVipUser());
                                }else {
                                    SharedPreferencesUtils.setParam(SignUpActivity.this, "vip", false);
                                }
                                // isFinishing guards against dismissing a dialog whose activity
                                // window is already going away.
                                if (progressDialog != null && !isFinishing()) {
                                    progressDialog.dismiss();
                                }
                                // Navigation waits for the dialog click, which passes the saved id
                                // to SignUserInfoActivity and finishes this screen so Back does
                                // not return here.
                                RegistInfoDialog registInfoDialog = new RegistInfoDialog(SignUpActivity.this);
                                registInfoDialog.show();
                                registInfoDialog.setOnDialogClickListener(() -> {
                                    Intent intent = new Intent(SignUpActivity.this, SignUserInfoActivity.class);
                                    intent.putExtra("userId",id);
                                    startActivity(intent);
                                    finish();
                                });
                            }
                        } else {
                            // A non-zero code shows the server message and closes the progress
                            // dialog; the user stays on this screen.
                            Toasty.warning(BaseApplication.sContext,""+result.getMsg()).show();
                            if (progressDialog != null && !isFinishing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }else {
                        Toasty.warning(BaseApplication.sContext,"注册失败").show();
                        if (progressDialog != null && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onError(Response response, String errorMsg) {
                    // Errors and failures only close the progress dialog, without a message.
                    if (progressDialog != null && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    if (progressDialog != null && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Checks run in order (empty phone, phone format, empty SMS code), and the first failure shows
     * one toast and returns false. Any non-empty SMS code passes, whatever its length.
     */
    private boolean checkInput(final String phone, final String smsCode) {
        if (TextUtils.isEmpty(phone)) {
            Toasty.warning(this, getResources().getString(R.string.tip_phone_can_not_be_empty)).show();
            return false;
        }
        if (!RegexUtils.checkMobile(phone)) {
            Toasty.warning(this, getResources().getString(R.string.tip_phone_regex_not_right)).show();
            return false;
        }
        if (!TextUtils.isEmpty(smsCode)) {
            return true;
        } else {
            Toasty.warning(this, getResources().getString(R.string.tip_please_input_code)).show();
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly without calling super, so BaseActivity's key-down handling never
        // sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the send-code and validLogin requests by tag; the checkUser request uses a
        // different tag and is not cancelled here.
        HttpManager.getInstance().cancelTag("SIGNUP_VALIDCODE");
        HttpManager.getInstance().cancelTag("SIGNUP_VALIDLOGIN");
    }
}
