/*
 * Manual login screen. It reads a phone number and password, validates them, and can register an
 * invite code first; on success it saves the returned user in shared preferences and opens
 * MainActivity. onCreate binds the views. initViews then restores saved state: the first-run rule
 * dialog, the saved username, the invite flag and the keyboard actions. initListener wires the
 * buttons and text watchers. btnLogin_g is shown while input is incomplete and btnLogin, which
 * carries the login handler, once an 11-character number and a password are present. isInvite
 * decides in clickLogin whether setInviteCode runs before login, and both requests share the
 * LOGIN_USERPS tag that onDestroy cancels.
 */
package com.jallemex.seven;

import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.bean.User;
import com.jallemex.common.CommonRequestParam;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.my.ForgetPasswordActivity;
import com.jallemex.seven.my.SignUpActivity;
import com.jallemex.util.CommonUtils;
import com.jallemex.util.RegexUtils;
import com.jallemex.view.LoadingProgressDialog;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 登录界面
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Invite flag loaded from preferences in initViews: "1" hides the invite row, while "" or "0"
     * makes clickLogin demand a code whenever that row is visible.
     */
    String isInvite;
    @BindView(R.id.user_name)
    EditText user_name;
    @BindView(R.id.user_password)
    EditText passwordEdit;
    @BindView(R.id.invite)
    EditText invite;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_login_g)
    Button btnLogin_g;
    @BindView(R.id.forget_psd)
    TextView forgetPsd;
    @BindView(R.id.login_text)
    TextView login_text;
    @BindView(R.id.register_user)
    ImageView registerUser;
    @BindView(R.id.name_close)
    ImageView name_close;
    @BindView(R.id.pass_close)
    ImageView pass_close;
    @BindView(R.id.invite_lin)
    LinearLayout inviteLin;
    /**
     * Created by the first login request's onBeforeRequest and then reused; null means no request
     * has shown it yet.
     */
    LoadingProgressDialog progressDialog = null;


    /**
     * 用户新注册帐号
     */
    private static final int REQUEST_CODE_TO_REGISTER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views must be bound before initViews and initListener use them.
        ButterKnife.bind(this);
        initViews();
        initListener();
    }

    /**
     * 初始化各控件的监听事件
     */

    private void initListener() {
        // Only btnLogin gets a login handler here.
        btnLogin.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View v) {
                clickLogin();
            }
        });
        registerUser.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View v) {
                enterRegister();
            }
        });
        forgetPsd.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View v) {
                enterForgetPwd();
            }
        });
        /**
         * 清除用户的登录名
         */
        name_close.setOnClickListener(view -> {
            // Emptying the name makes the input incomplete, so the inactive button replaces the
            // active one.
            user_name.setText("");
            btnLogin_g.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.GONE);
        });
        // The clear icon follows focus; the text watcher below can show it again when the text
        // changes.
        user_name.setOnFocusChangeListener((view,b)->{
            if (b){
                name_close.setVisibility(View.VISIBLE);
            }else {
                name_close.setVisibility(View.GONE);
            }
        });
        user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit and recomputes the icon, warning and buttons from the
                // whole current text.
                String username = user_name.getText().toString();
                if (username.length()>0){
                    name_close.setVisibility(View.VISIBLE);
                }else {
                    name_close.setVisibility(View.GONE);
                }
                // Only exactly 11 characters trigger checks. Typing the tenth digit leaves the
                // inactive button, and the eleventh starts validation. A malformed 11-digit number
                // only shows a warning and leaves the buttons unchanged.
                if (username.length()==11){
                    if (!RegexUtils.checkMobile(username)){
                        Toasty.warning(BaseApplication.sContext,"手机号码格式不正确!").show();
                    }else{
                        // A valid number plus a non-empty password shows btnLogin.
                        if (passwordEdit.getText().length()>0){
                            btnLogin_g.setVisibility(View.GONE);
                            btnLogin.setVisibility(View.VISIBLE);
                        }else{
                            btnLogin_g.setVisibility(View.VISIBLE);
                            btnLogin.setVisibility(View.GONE);
                        }

                    }
                    // String.contains is a substring test against the hyphen-joined list; a match
                    // hides the invite row and clears its text.
                    if ("13000000001-13000000002-13000000003-13000000004-13000000005-13000000006-13000000007-13000000008-13000000009-13000000010-13000000011-13000000012-13000000013-13000000014-13000000015-13000000016-13000000017-13000000018-13000000019".contains(username)){
                        inviteLin.setVisibility(View.GONE);
                        invite.setText("");
                    }else {
                        // When isInvite is "1" the invite text is also cleared; otherwise it is
                        // kept.
                        if (isInvite!=null&&isInvite.equals("1")){
                            inviteLin.setVisibility(View.GONE);
                            invite.setText("");
                        }else{
                            inviteLin.setVisibility(View.GONE);
                        }
                    }
                }else{
                    // Any length other than 11 shows the inactive button.
                    btnLogin_g.setVisibility(View.VISIBLE);
                    btnLogin.setVisibility(View.GONE);
                }
            }
        });
        pass_close.setOnClickListener(view -> {
            // Emptying the password switches back to the inactive button, as the name clear icon
            // does.
            passwordEdit.setText("");
            btnLogin_g.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.GONE);
        });
        passwordEdit.setOnFocusChangeListener((view,b)->{
            if (b){
                pass_close.setVisibility(View.VISIBLE);
            }else {
                // 如果失去焦点，就隐藏一个叉叉
                pass_close.setVisibility(View.GONE);
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirrors the name watcher: btnLogin appears only when the password is non-empty
                // and the name has exactly 11 characters, but the number's format is not checked
                // again here.
                if (passwordEdit.getText().length()>0){
                    pass_close.setVisibility(View.VISIBLE);
                    if (user_name.getText().length()==11){
                        btnLogin_g.setVisibility(View.GONE);
                        btnLogin.setVisibility(View.VISIBLE);
                    }else{
                        btnLogin_g.setVisibility(View.VISIBLE);
                        btnLogin.setVisibility(View.GONE);
                    }
                }else{
                    btnLogin_g.setVisibility(View.VISIBLE);
                    btnLogin.setVisibility(View.GONE);
                    pass_close.setVisibility(View.GONE);
                }
            }
        });

    }

    private void initViews() {
        // isFirst defaults to true when absent. While it is true, the rule dialog opens if no
        // first-time stamp is stored or if 48 or more hours have passed since it.
        boolean b= (boolean) SharedPreferencesUtils.getParam(this,"isFirst",true);
        if (b){
            String isFirstTime= (String) SharedPreferencesUtils.getParam(this,"isFirstTime","");
            if (isFirstTime!=null&&!isFirstTime.equals("")){
                // The stored stamp must match this pattern; a parse failure is only logged and no
                // dialog opens.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date start = null;
                try {
                    start = sdf.parse(isFirstTime);
                    Date end = new Date();// 获取当前时间
                    // Example: a stamp at 10:00 and now 11:30 two days later gives 49 hours, which
                    // is at least 48, so the dialog opens.
                    long differenceSeconds = getDatePoor(end,start);
                    if (differenceSeconds>=48){
                        Intent intent=new Intent(LoginActivity.this,RuleDialogActivity.class);
                        startActivity(intent);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }else{
                Intent intent=new Intent(LoginActivity.this,RuleDialogActivity.class);
                startActivity(intent);
            }
        }
        login_text.setTypeface(BaseApplication.typeface);
        // The cast needs the value stored under isInvite to be a String, or it throws
        // ClassCastException.
        isInvite= (String) SharedPreferencesUtils.getParam(this,"isInvite","");
        if (isInvite!=null&&isInvite.equals("1")){
            inviteLin.setVisibility(View.GONE);
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; it switches to dark icons so they
        // stay visible on the white status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // initListener runs after initViews, so no watcher exists yet and filling in the saved
        // name here leaves the buttons as the layout set them.
        String username= (String) SharedPreferencesUtils.getParam(this,"username","");
        if (username !=null&&!username.equals("")){
            user_name.setText(username);
        }
        user_name.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        user_name.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // This call replaces the previous one, so the password field's action is GO; the listener
        // below accepts DONE or GO either way.
        passwordEdit.setImeOptions(EditorInfo.IME_ACTION_GO);
        passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordEdit.setOnEditorActionListener((TextView view, int actionId, KeyEvent keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                clickLogin();
            }
            // Returning false lets the system also apply its default handling of the action.
            return false;
        });
    }
    /**
     * 获取两个日期间隔的小时数
     *
     * @param endDate   结束时间
     * @param startDate 开始时间
     * @return
     */
    private Long getDatePoor(Date endDate, Date startDate) {
        // Example: a difference of 2 days 3 hours gives hours = 3 and days = 2, so 51 is returned,
        // the same as the whole hours in diff. A start in the future makes diff negative, so the
        // result stays below 48.
        long diff = endDate.getTime() - startDate.getTime(); //计算两个时间的毫秒数
        long hours = diff / (1000 * 60 * 60) % 24;
        long days = diff / (1000 * 60 * 60 * 24);
        return days * 24 + hours;
    }

        //销毁该活动时取消http请求
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both setInviteCode and login requests, since they share this tag, so their
        // callbacks do not reach a destroyed activity.
        HttpManager.getInstance().cancelTag("LOGIN_USERPS");
    }

    /**
     * 点击登陆按钮
     */
    private void clickLogin() {
        String loginName = user_name.getText().toString();
        String loginPassword = passwordEdit.getText().toString();
        String iv=invite.getText().toString();
        // An invite code equal to the user's own number is refused before any other check.
        if (!iv.equals("")&&iv.equals(loginName)){
            Toasty.warning(BaseApplication.sContext,"邀请人不能填写自己哦!").show();
        }else{
            // With isInvite "" or "0" and the invite row visible, an 11-character code is required
            // and is registered before login; in every other case login runs directly without an
            // invite.
            if(isInvite.equals("")||isInvite.equals("0")){
                if (inviteLin.isShown()){
                    if(iv.equals("")||iv.length()!=11){
                        Toasty.warning(BaseApplication.sContext,"请填写邀请码哦!").show();
                    }else{
                        setInviteCode(loginName,loginPassword,iv);
                    }
                }else{
                    login(loginName,loginPassword,null);
                }
            }else{
                login(loginName,loginPassword,null);
            }
        }

    }
    /**
     * 填写激活码信息判断
      */
    private void setInviteCode(final String loginName, final String loginPassword, final String invite) {
        // Sends the login parameters plus inviteCode. Only code 0 goes on to login with the same
        // invite, and other codes show the server's message. onError and onFailure do nothing, so
        // the user stays on this screen.
        Map<String, Object> params = CommonRequestParam.loginParam(LoginActivity.this, loginName, loginPassword);
        params.put("inviteCode",invite);
        HttpManager.getInstance().doPostraw(this, "https://www.reading-app.example/app/api/ican/setInviteCode", params, "LOGIN_USERPS", new TsHttpCallback() {
            @Override
            public void onSuccess(Response response, Result result) {
                if (result != null) {
                    if (result.getCode() == 0) {
                        login(loginName,loginPassword,invite);
                    } else {
                        Toasty.warning(BaseApplication.sContext,result.getMsg()).show();
                    }
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }
    /**
     * 登录请求
     * @param loginName
     * @param loginPassword
     */
    private void login(String loginName, final String loginPassword,String invite) {
        // checkInput shows its own warning and returns false for bad input, in which case no
        // request is sent.
        if (checkInput(loginName, loginPassword)) {
            Map<String, Object> params = CommonRequestParam.loginParam(LoginActivity.this, loginName, loginPassword);
            params.put("inviteCode",invite);
            HttpManager.getInstance().doPostraw(this, "https://www.reading-app.example/app/api/userlogin", params, "LOGIN_USERPS", new TsHttpCallback() {
                @Override
                public void onBeforeRequest(Request request) {
                    // The dialog is created and shown only if none exists yet.
                    if (progressDialog == null) {
                        progressDialog = new LoadingProgressDialog(LoginActivity.this);
                        progressDialog.show();
                    }
                }

                @Override
                public void onSuccess(Response response, Result result) {
                    if (result != null) {
                        int code = result.getCode();
                        // The dialog is hidden before the code is checked, so a non-zero code
                        // closes it with no message.
                        dismissProDia();
                        if (code == 0) {
                            Gson gson = CommonUtils.createGson();
                            // getObj is untyped, so it is turned into JSON and parsed again into a
                            // User.
                            User user = gson.fromJson(gson.toJson(result.getObj()), User.class);
                            if (user != null) {
                                // Writes the same keys as the splash screen plus "school"; the
                                // username and password saved here let the splash screen log in
                                // silently on the next launch.
                                SharedPreferencesUtils.setParam(LoginActivity.this, user.getId(), new Gson().toJson(user));
                                SharedPreferencesUtils.setParam(LoginActivity.this, "visTranslate", user.getVisTranslate());
                                SharedPreferencesUtils.setParam(LoginActivity.this, "userId", user.getId() + "");
                                SharedPreferencesUtils.setParam(LoginActivity.this, "brandName", user.getSchool() + "");
                                SharedPreferencesUtils.setParam(LoginActivity.this, "school", user.getSchool() + "");
                                SharedPreferencesUtils.setParam(LoginActivity.this, "token", user.getToken() + "");
                                SharedPreferencesUtils.setParam(LoginActivity.this, "schoolid", user.getSchoolid() + "");
                                SharedPreferencesUtils.setParam(LoginActivity.this, "schoolcode", user.getSchoolcode() + "");
                                SharedPreferencesUtils.setParam(LoginActivity.this, "schoolcode2", user.getSchoolcode() + "");
                                SharedPreferencesUtils.setParam(LoginActivity.this, "username", user.getUsername() + "");
                                SharedPreferencesUtils.setParam(LoginActivity.this, "password", loginPassword);
                                SharedPreferencesUtils.setParam(LoginActivity.this, "userAvar", user.getAvar() + "");
                                SharedPreferencesUtils.setParam(LoginActivity.this, "schoolCover", user.getSchoolCover() + "");
                                SharedPreferencesUtils.setParam(LoginActivity.this, "realname", user.getRealname() + "");
                                // A null VIP flag is saved as false, so "vip" always holds a
                                // boolean.
                                if (user.getVipUser()!=null){
                                SharedPreferencesUtils.setParam(LoginActivity.this,"vip",user.getVipUser());}else{
                                    SharedPreferencesUtils.setParam(LoginActivity.this,"vip",false);
                                }
                                Intent intent = new Intent(LoginActivity.this, com.jallemex.seven.MainActivity.class);
                                startActivity(intent);
                                // Finishing removes the login screen from the back stack.
                                finish();
                            }
                        }
                    }else{
                        dismissProDia();
                    }
                }

                @Override
                public void onError(Response response, String errorMsg) {
                    // Server error: hide the dialog and show a general failure warning.
                    dismissProDia();
                    Toasty.warning(BaseApplication.sContext, "登录失败，请稍后重试!").show();
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure only hides the dialog; the isFinishing check avoids
                    // dismissing it while the activity is closing.
                    if (progressDialog != null && !LoginActivity.this.isFinishing()) {
                        progressDialog.dismiss();
                    }
                }

            });
        }
    }

    private void dismissProDia() {
        // Same guard as in onFailure: there is nothing to dismiss before the first request, and no
        // dismiss runs while the activity is finishing.
        if (progressDialog != null && !LoginActivity.this.isFinishing()) {
            progressDialog.dismiss();
        }
    }

    public boolean checkInput(String loginName, String loginPassword) {
        // The name must be non-blank and pass RegexUtils.checkMobile, then the password must be
        // non-blank after trimming. Each failure shows one warning and returns false; for example,
        // an empty name with password "abc" warns about the number and never checks the password.
        if (loginName == null || loginName.trim().equals("")) {
            Toasty.warning(BaseApplication.sContext, "请输入手机号" ).show();
        } else {
            if (RegexUtils.checkMobile(loginName)) {
                if (loginPassword == null || loginPassword.trim().equals("")) {
                   Toasty.warning(BaseApplication.sContext, "请输入密码!" ).show();
                } else {
                    return true;
                }
            }else{
                Toasty.warning(BaseApplication.sContext, "手机号码格式不正确!" ).show();
            }
        }
        return false;
    }


    /**
     * 进入忘记密码
     */
    private void enterForgetPwd() {
        startActivity(new Intent(this, ForgetPasswordActivity.class));
    }


    /**
     * 进入注册界面
     */
    private void enterRegister() {
        // Starts registration with request code 1.
        startActivityForResult(new Intent(this, SignUpActivity.class), LoginActivity.REQUEST_CODE_TO_REGISTER);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this screen directly instead of using the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

}
