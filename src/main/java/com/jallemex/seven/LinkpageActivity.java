/*
 * Shows a splash image, then tries a silent login with the credentials saved in shared
 * preferences. onCreate can make the window full-screen and loads the image URL from the
 * "linkPage" extra with Glide. It then calls clickLogin after 3000 ms, or at once if there is no
 * URL. clickLogin sends loginRequest only when both the saved username and password are non-empty;
 * otherwise it opens LoginActivity. A code-0 response writes the user fields back to preferences
 * and opens MainActivity, a network failure also opens MainActivity, and other outcomes open
 * LoginActivity; each navigation calls finish so this screen leaves the back stack.
 */
package com.jallemex.seven;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.bean.User;
import com.jallemex.common.CommonRequestParam;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.util.CommonUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class LinkpageActivity extends BaseActivity {
    @BindView(R.id.linkpage)
    ImageView linkpage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /*此句代码是为了适配异形屏手机*/
        if (!CommonUtils.isHeteromorphism(this)) {
            //设置无标题
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Binding must follow setContentView so the linkpage ImageView exists in the inflated
        // layout.
        ButterKnife.bind(this);
        String linkPage = getIntent().getStringExtra("linkPage");
        // A null or empty extra skips both the image load and the 3-second wait.
        if (linkPage != null && !linkPage.equals("")) {
            // Uses the application context, so the load is not tied to this activity. The source
            // image is cached on disk, the memory cache is skipped, and start_bg is shown if
            // loading fails.
            Glide.with(getApplicationContext())
                    .load(linkPage)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.mipmap.start_bg)
                    .skipMemoryCache(true)
                    .into(linkpage);
            // The Handler is created on the main thread, so clickLogin runs there once the 3000 ms
            // delay has passed, leaving the image on screen meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLogin();
                }
            }, 3000); // 3秒后自动登录
        } else {
            clickLogin();
        }
    }

    /**
     * Whatever its name, this always opens LoginActivity; finish keeps the back key from returning
     * to the splash.
     */
    private void enterLoginOrMainActivity() {
        Intent intent = new Intent(LinkpageActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * 点击登陆按钮
     */
    private void clickLogin() {
        // Concatenating with an empty string turns the Object returned by getParam into a String.
        String username = "" + SharedPreferencesUtils.getParam(this, "username", "");
        String psd = "" + SharedPreferencesUtils.getParam(this, "password", "");
        // Both values must be non-empty to try a login; after loginRequest, the callbacks decide
        // the next screen.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(psd)) {
            loginRequest(username, psd);
            return;
        }else{
            enterLoginOrMainActivity();
        }
    }

    //销毁该活动时取消http请求
    @Override
    protected void onDestroy() {
        // Cancelling by tag keeps the pending login callbacks from starting activities after this
        // one is destroyed.
        super.onDestroy();
        HttpManager.getInstance().cancelTag("SPA_LOGIN_USERPS");
        HttpManager.getInstance().cancelTag("SPA_LINK_PAGE");
    }

    /**
     * 请求登录
     */

    public void loginRequest(String username, final String password) {
        //登录请求
        Map<String, Object> params = CommonRequestParam.loginParam(LinkpageActivity.this, username, password);
        // Tagged SPA_LOGIN_USERPS so onDestroy can cancel it.
        HttpManager.getInstance().doPostraw(LinkpageActivity.this, "https://www.reading-app.example/app/api/userlogin", params, "SPA_LOGIN_USERPS", new TsHttpCallback() {

            @Override
            public void onSuccess(Response response, Result result) {
                if (result != null) {
                    // Code 0 means the login was accepted; any other code sends the user to the
                    // manual login screen.
                    if (result.getCode() == 0) {
                        Gson gson = CommonUtils.createGson();
                        // getObj returns an untyped object, so it is serialised to JSON and parsed
                        // again to obtain a User.
                        User user = gson.fromJson(gson.toJson(result.getObj()), User.class);
                        if (user != null) {
                            // The whole user is saved as JSON under its own id key, then single
                            // fields under fixed keys; appending "" turns a null field into the
                            // text "null".
                            SharedPreferencesUtils.setParam(LinkpageActivity.this, user.getId(), new Gson().toJson(user));
                            SharedPreferencesUtils.setParam(LinkpageActivity.this, "visTranslate", user.getVisTranslate());
                            SharedPreferencesUtils.setParam(LinkpageActivity.this, "userId", user.getId() + "");
                            SharedPreferencesUtils.setParam(LinkpageActivity.this, "brandName", user.getSchool() + "");
                            SharedPreferencesUtils.setParam(LinkpageActivity.this, "token", user.getToken() + "");
                            SharedPreferencesUtils.setParam(LinkpageActivity.this, "schoolid", user.getSchoolid() + "");
                            SharedPreferencesUtils.setParam(LinkpageActivity.this, "schoolcode", user.getSchoolcode() + "");
                            SharedPreferencesUtils.setParam(LinkpageActivity.this, "schoolcode2", user.getSchoolcode() + "");
                            SharedPreferencesUtils.setParam(LinkpageActivity.this, "username", user.getUsername() + "");
                            SharedPreferencesUtils.setParam(LinkpageActivity.this, "schoolCover", user.getSchoolCover() + "");
                            // Saves the password that was sent, not one from the response, so the
                            // next launch can log in silently again.
                            SharedPreferencesUtils.setParam(LinkpageActivity.this, "password", password + "");
                            SharedPreferencesUtils.setParam(LinkpageActivity.this, "userAvar", user.getAvar() + "");
                            SharedPreferencesUtils.setParam(LinkpageActivity.this, "realname", user.getRealname() + "");
                            // A null VIP flag is saved as false, so the "vip" key always holds a
                            // boolean.
                            if (user.getVipUser()!=null){
                            SharedPreferencesUtils.setParam(LinkpageActivity.this,"vip",user.getVipUser());}else{
                                SharedPreferencesUtils.setParam(LinkpageActivity.this,"vip",false);
                            }
                            Intent intent = new Intent(LinkpageActivity.this, com.jallemex.seven.MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        enterLoginOrMainActivity();
                    }
                }else{
                    enterLoginOrMainActivity();
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {
                // A server-side error falls back to the manual login screen.
                enterLoginOrMainActivity();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure opens MainActivity rather than the login screen.
                Intent intent = new Intent(LinkpageActivity.this, com.jallemex.seven.MainActivity.class);
                startActivity(intent);
                finish();
            }

            // Nothing extra is shown while this request runs; the splash image stays visible.
            @Override
            public void onBeforeRequest(Request request) {

            }

        });
    }
}
