/*
 * Shows the signed-in user's invite-level page. The name and avatar come from shared preferences,
 * while the level, remaining time and level dialog come from a token-authenticated POST. The
 * network callback fills level, timeStr and the level views. The invite button later passes level
 * and timeStr to the rule screen, so both stay null until the request succeeds. A reply flag of 0
 * opens LevelTipDialogActivity.
 */
package com.jallemex.seven.invite;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.invite.bean.IcanUserLevel;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.GlideRoundTransform;
import com.jallemex.view.RoundedImageView;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class UserActActivity extends BaseActivity {

    /**
     * Views bound by ButterKnife.bind in onCreate; they are null before that call.
     */
    @BindView(R.id.user_pic)
    RoundedImageView userPic;
    @BindView(R.id.user_name)
    TextView user_name;
    /**
     * Shows the remaining-time string built by getDate.
     */
    @BindView(R.id.unfinish)
    TextView readBookCount;
    @BindView(R.id.go_invite)
    LinearLayout goRule;
    @BindView(R.id.level_name)
    TextView levelName;
    @BindView(R.id.level_tip)
    TextView levelTip;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.act_back)
    ImageView actBack;

    @BindView(R.id.t_level1)
    TextView t_level1;
    @BindView(R.id.t_level2)
    TextView t_level2;
    @BindView(R.id.t_level3)
    TextView t_level3;
    @BindView(R.id.t_level4)
    TextView t_level4;
    @BindView(R.id.level1)
    ImageView level1;
    @BindView(R.id.level2)
    ImageView level2;
    @BindView(R.id.level3)
    ImageView level3;
    @BindView(R.id.level4)
    ImageView level4;
    /**
     * Created on first need and then reused, so later replies show the same fragment with fresh
     * arguments.
     */
    LevelTipDialogActivity levelTipDialogActivity;
    /**
     * Both are set only in the request's success path and stay null until then.
     */
    Integer level;
    String timeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status-bar icons need API 23, so both window changes run only on M and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.main_color));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.user_activity);
        // Binding must follow setContentView so that the ids resolve in the inflated layout.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The request starts before the local views are filled, and its reply arrives later
        // through the callback.
        getData();
        String username = (String) SharedPreferencesUtils.getParam(this, "realname", "");
        user_name.setText(username + "的宝妈");
        // realname and userAvar default to empty strings when unset. The avatar below loads at 280
        // by 280 with a rounded transform and shows img_boy on error.
        String userAvar = (String) SharedPreferencesUtils.getParam(this, "userAvar", "");
        //这里就是圆形
        Glide.with(getApplicationContext()).load(userAvar).
                transform(new GlideRoundTransform(this)).override(280, 280).
                error(R.mipmap.img_boy).
                skipMemoryCache(true)
                .into(userPic);
        actBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActActivity.this.finish();
            }
        });
        goRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Ignores a tap that isFastCheckedClick reports as too quick, so one press opens
                 // one rule screen.
                 if (CommonUtils.isFastCheckedClick()) {
                     return;
                 }
                Intent intent = new Intent(UserActActivity.this, UserRuleActActivity.class);
                // level is a boxed Integer and is still null if the reply has not arrived.
                intent.putExtra("level",level);
                intent.putExtra("timeStr",timeStr);
                startActivity(intent);
            }
        });
        // A max of 4 matches the four level steps, so progress equals the level: level 2 fills
        // half the bar.
        progressBar.setMax(4);

    }

    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        HttpManager.getInstance().doHeaderTokenPost(this, "https://www.storyapp.example/app/api/ican/getUserLevel", params, "URL_GET_USERINFO", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                // Code 0 means success. Any other code shows the server message in an error toast.
                if (result.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    // result.getObj() is written back to JSON and parsed as IcanUserLevel, which
                    // turns the generic object into the typed bean.
                    IcanUserLevel icanUserLevel = gson.fromJson(gson.toJson(result.getObj()), IcanUserLevel.class);
                    if (icanUserLevel != null) {
                        level = icanUserLevel.getLevel();
                        progressBar.setProgress(level);
                        setLevel(level);
                        Date date = icanUserLevel.getValidate();
                        timeStr = getDate(date);
                        readBookCount.setText(timeStr);
                        // Flag 0 opens the level dialog and passes the level as a string, matching
                        // the parseInt in LevelTipDialogActivity.
                        if (icanUserLevel.getFlag() == 0) {
                            Bundle bundleArgument = new Bundle();
                            bundleArgument.putString("level", level + "");
                            if (levelTipDialogActivity == null) {
                                levelTipDialogActivity = new LevelTipDialogActivity();
                            }
                            levelTipDialogActivity.setArguments(bundleArgument);
                            // LevelTipDialogActivity.show commits with state loss allowed, so this
                            // callback can call it even after the activity has saved its state.
                            levelTipDialogActivity.show(getSupportFragmentManager(),
                                    "levelTipDialog");
                        }
                    }
                } else {
                    Toasty.error(BaseApplication.sContext, result.getMsg()).show();
                }
            }

            @Override
            public void onError(Response response, String msg) {

            }
        });


    }

    /**
     * Splits the time left until date into whole days, then the leftover hours and minutes. For
     * example, 1 day 2 h 5 min ahead gives l = 93,900,000 ms, so day 1, hour 26 - 24 = 2, min 1565
     * - 1440 - 120 = 5, and the result is "1天2:5". Minutes are not zero-padded.
     */
    private String getDate(Date date) {
        String timeStr;
        Date now = new Date();
        long l = date.getTime() - now.getTime();
        long day = l / (24 * 60 * 60 * 1000);
        long hour = (l / (60 * 60 * 1000) - day * 24);
        long min = ((l / (60 * 1000)) - day * 24 * 60 - hour * 60);
        timeStr = day + "天" + hour + ":" + min;
        return timeStr;
    }

    /**
     * Each case colours the labels and sets the images for every level from 1 up to the current
     * one, and leaves the higher levels as the layout has them. Values other than 1 to 4 are shown
     * as the top level.
     */
    private void setLevel(Integer level) {
        switch (level) {
            case 1:
                levelName.setText("超级宝妈");
                levelTip.setText("升级到黄金宝妈 仅差一人");
                t_level1.setTextColor(getResources().getColor(R.color.main_color));
                level1.setImageResource(R.mipmap.act_level1);
                break;
            case 2:
                levelName.setText("黄金宝妈");
                levelTip.setText("升级到铂金宝妈 仅差一人");
                t_level1.setTextColor(getResources().getColor(R.color.main_color));
                t_level2.setTextColor(getResources().getColor(R.color.main_color));
                level1.setImageResource(R.mipmap.act_level1);
                level2.setImageResource(R.mipmap.act_level2);
                break;
            case 3:
                levelName.setText("铂金宝妈");
                levelTip.setText("升级到钻石宝妈 仅差一人");
                t_level1.setTextColor(getResources().getColor(R.color.main_color));
                t_level2.setTextColor(getResources().getColor(R.color.main_color));
                t_level3.setTextColor(getResources().getColor(R.color.main_color));
                level1.setImageResource(R.mipmap.act_level1);
                level2.setImageResource(R.mipmap.act_level2);
                level3.setImageResource(R.mipmap.act_level3);

                break;
            case 4:
                levelName.setText("钻石宝妈");
                levelTip.setText("恭喜您成为钻石宝妈");
                t_level1.setTextColor(getResources().getColor(R.color.main_color));
                t_level2.setTextColor(getResources().getColor(R.color.main_color));
                t_level3.setTextColor(getResources().getColor(R.color.main_color));
                t_level4.setTextColor(getResources().getColor(R.color.main_color));
                level1.setImageResource(R.mipmap.act_level1);
                level2.setImageResource(R.mipmap.act_level2);
                level3.setImageResource(R.mipmap.act_level3);
                level4.setImageResource(R.mipmap.act_level4);

                break;
            default:
                levelName.setText("钻石宝妈");
                levelTip.setText("恭喜您成为钻石宝妈");
                // The default case reads the same colour through ContextCompat, while the other
                // cases use Resources.getColor.
                t_level1.setTextColor(ContextCompat.getColor(this,R.color.main_color));
                t_level2.setTextColor(ContextCompat.getColor(this,R.color.main_color));
                t_level3.setTextColor(ContextCompat.getColor(this,R.color.main_color));
                t_level4.setTextColor(ContextCompat.getColor(this,R.color.main_color));
                level1.setImageResource(R.mipmap.act_level1);
                level2.setImageResource(R.mipmap.act_level2);
                level3.setImageResource(R.mipmap.act_level3);
                level4.setImageResource(R.mipmap.act_level4);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests tagged ABOUT_LOGINOUT through the HTTP manager.
        super.onDestroy();
        HttpManager.getInstance().cancelTag("ABOUT_LOGINOUT");
    }
}
