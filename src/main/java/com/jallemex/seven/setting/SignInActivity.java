/*
 * Shows the current month's sign-in calendar and lets the user sign in for the day to earn coins.
 * onCreate binds the views, then loadingData asks the server for its current time and this month's
 * sign-ins, and the success callback hands them to loadDate, which fills the grid adapter and the
 * counters. Tapping the sign button runs signIn; on success it reloads the list, marks today in
 * the adapter, updates the counters and shows a coin dialog with a sound through toShow. Both
 * requests carry tags so onDestroy can cancel them.
 */
package com.jallemex.seven.setting;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.bean.Signin;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.game.GetCoinDialog;
import com.jallemex.seven.my.SignDescribeDialog;
import com.jallemex.seven.my.adapter.SignInAdapter;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.SubmitProgressDialog;
import com.jallemex.view.dateUtil.SpecialCalendar;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SignInActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    GridView registration_calendar_gv;
    TextView text_title;
    TextView today;
    TextView give_info;
    TextView sign_day;
    LinearLayout loading_ll;
    TextView sign_btn_info;
    ImageView sign_btn;
    /**
     * Year, zero-based month, day of month and number of days in that month, filled by loadDate
     * from the server time; mDays is used again by signIn for the counter text.
     */
    int mYear = 0;
    int mMonth = 0;
    int mDay = 0;
    int mDays = 0;
    private SignInAdapter adapter;
    SubmitProgressDialog submitDialog;
    private SoundPool soundPool;
    private int yeahID;
    Context mContext;
    GetCoinDialog getCoinDialog;
    /**
     * Server time from the last successful list request; signIn falls back to the device clock
     * while it is still null.
     */
    Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_in);
        mContext = this;
        ButterKnife.bind(this);
        // Content stays hidden until the sign-in list arrives, when onSuccess makes it visible.
        loading_ll.setVisibility(View.GONE);
        loadingData();
        initSound();
    }

    private void initSound() {
        // SoundPool.Builder exists only from Lollipop on; older versions use the constructor with
        // up to 10 streams on the music stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().build();
        } else {
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);
        }
        // The returned sound id is what toShow later passes to play.
        yeahID = soundPool.load(this, R.raw.coin, 1);
    }

    /**
     * Works from the server date rather than the device date. For example, 15 March gives mYear
     * 2024-style year, mMonth 2 and mDay 15, and getDaysOfMonth receives month 3 through mMonth +
     * 1.
     */
    private void loadDate(Calendar calendar, List<Signin> signinList) {
        text_title.setTypeface(BaseApplication.typeface);
        mYear = calendar.get(Calendar.YEAR);// 系统当前年
        mMonth = calendar.get(Calendar.MONTH);// 取得系统日期:月
        mDay = calendar.get(Calendar.DATE);// 取得系统日期:日

        SpecialCalendar sc = new SpecialCalendar();
        mDays = sc.getDaysOfMonth(sc.isLeapYear(mYear), mMonth + 1);// 该月有多少天
        int weekday = sc.getWeekdayOfMonth(mYear, mMonth);// 某月第一天为星期几

        // 已签到的日期，单独的Calendar避免改动当前日期
        Calendar signCalendar = Calendar.getInstance();
        // Keys are the day number as text, so several sign-ins on the same day fill one cell,
        // while the counters below use the list size.
        Map<String, Integer> nineEveryMonth = new HashMap<>();
        if (signinList != null && signinList.size() > 0) {
            for (Signin signin : signinList) {
                Date signTime = signin.getSignTime();
                if (signTime != null) {
                    signCalendar.setTime(signTime);
                    int i = signCalendar.get(Calendar.DATE);
                    // Only the day of month is compared with today; a match hides the sign button
                    // and shows the summary text instead.
                    if (i == mDay) {
                        sign_btn.setVisibility(View.GONE);
                        sign_btn_info.setVisibility(View.VISIBLE);
                    }
                    nineEveryMonth.put("" + i, i);
                }
            }
        }

        // The button's visibility, possibly just changed above, picks the reward hint for today or
        // for tomorrow.
        if (sign_btn.getVisibility() == View.GONE) {
            give_info.setText("明日签到+5金币");
        } else {
            give_info.setText("今日签到+5金币");
        }

        if (signinList != null) {
            // For example, 4 sign-ins in a 31-day month read -4/31-.
            sign_day.setText("-" + signinList.size() + "/" + mDays + "-");
            sign_btn_info.setText(" 你本月已签到" + signinList.size() + "天了");
        }

        // 给gridview设置资源
        adapter = new SignInAdapter(this, mDays, weekday, nineEveryMonth);
        // A new adapter is built on each call, so reloading after a sign-in redraws the whole
        // grid.
        registration_calendar_gv.setAdapter(adapter);
        registration_calendar_gv.setOnItemClickListener(this);
        // mMonth is zero-based, so one is added for display.
        String d = "- " + (mMonth + 1) + "月 -";
        today.setText(d);
    }

    private void loadingData() {
        Map<String, Object> map = new HashMap<>();
        // Sends an empty body under the tag SIGNIN_LIST; failures and errors do nothing, leaving
        // the content hidden.
        HttpManager.getInstance().doHeaderTokenPost(mContext, "https://www.storyreader.example/app/api/signinlist", map, "SIGNIN_LIST", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result != null) {
                    if (result.getCode() == 0) {
                        loading_ll.setVisibility(View.VISIBLE);
                        Gson gson = CommonUtils.createGson();
                        // Converts the untyped result object to JSON and back into a map so its
                        // nowDate and signinList entries can be read.
                        Map<?, ?> dataMap = gson.fromJson(gson.toJson(result.getObj()), Map.class);
                        Date nowDate = null;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        try {
                            // Formats the server value with the pattern and parses it back into a
                            // Date; a parse failure is only logged and leaves nowDate null.
                            nowDate = sdf.parse(sdf.format(dataMap.get("nowDate")));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        List<Signin> signinList = gson.fromJson(gson.toJson(dataMap.get("signinList")),
                                new TypeToken<List<Signin>>() {
                                }.getType());
                        calendar = Calendar.getInstance();
                        calendar.setTime(nowDate);
                        loadDate(calendar, signinList);
                    } else {
                        Toasty.error(BaseApplication.sContext, result.getMsg()).show();
                    }
                } else {
                    Toasty.error(BaseApplication.sContext, "").show();
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {

            }
        });
    }

    /**
     * Hides the progress dialog only while it is showing and the activity is not finishing; it
     * relies on onBeforeRequest having created the dialog.
     */
    private void disMissSubDia() {
        if (submitDialog.isShowing() && !isFinishing()) {
            submitDialog.dismiss();
        }
    }

    /**
     * 签到功能
     */
    public void signIn() {
        Map<String, Object> map = new HashMap<>();
        // onBeforeRequest creates the progress dialog once and shows it; each outcome below closes
        // it again.
        HttpManager.getInstance().doHeaderTokenPost(mContext, "https://www.storyreader.example/app/api/ican/signin", map, "URL_SIGNIN", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                if (submitDialog == null) {
                    submitDialog = new SubmitProgressDialog(mContext);
                }
                submitDialog.show();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                disMissSubDia();
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result != null) {
                    if (result.getCode() == 0) {
                        // The list is requested again in the background while the screen is
                        // updated right away from the adapter's own record of signed days.
                        loadingData();
                        disMissSubDia();
                        // Marks today's cell, taking the day from the server time when known and
                        // from the device clock otherwise.
                        if (calendar != null) {
                            adapter.setSignInDay(calendar.get(Calendar.DATE));
                        } else {
                            Calendar instance = Calendar.getInstance();
                            instance.setTime(new Date());
                            adapter.setSignInDay(instance.get(Calendar.DATE));
                        }
                        sign_btn.setVisibility(View.GONE);
                        sign_btn_info.setVisibility(View.VISIBLE);
                        // The counters now come from the adapter's signed days rather than from
                        // the server list.
                        sign_day.setText("-" + adapter.getSignDay().size() + "/" + mDays + "-");
                        sign_btn_info.setText(" 你本月已签到" + adapter.getSignDay().size() + "天了");
                        give_info.setText("明日签到+5金币");
                        toShow();
                    } else {
                        disMissSubDia();
                        Toasty.error(BaseApplication.sContext, result.getMsg()).show();
                    }
                } else {
                    disMissSubDia();
                    Toasty.error(BaseApplication.sContext, "").show();
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {
                disMissSubDia();
            }
        });
    }

    /**
     * Shows the coin dialog, reusing one instance, and plays the coin sound at full volume,
     * priority 0, no loop and normal rate.
     */
    private void toShow() {
        if (getCoinDialog == null) {
            getCoinDialog = new GetCoinDialog();
        }
        getCoinDialog.show(getSupportFragmentManager(), "getCoinDialog");
//启动
        soundPool.play(yeahID, 1, 1, 0, 0, 1);

        // After 3000 ms the dialog closes if it is still attached; dismissAllowingStateLoss avoids
        // an exception when the activity state has already been saved.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (getCoinDialog.isAdded()) {
                getCoinDialog.dismissAllowingStateLoss();
            }
        }, 3000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    /**
     * Receives clicks from the sign button, the back title and the info text, wired up in
     * SignInActivity_ViewBinding.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_title:
                finish();
                break;
            case R.id.sign_btn:
                signIn();
                break;
            case R.id.text_info:
                SignDescribeDialog dialog = new SignDescribeDialog();
                dialog.show(getSupportFragmentManager(), "chooseDialog");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests under both tags used by loadingData and signIn.
        HttpManager.getInstance().cancelTag("SIGNIN_LIST");
        HttpManager.getInstance().cancelTag("URL_SIGNIN");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key simply finishes the activity and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
