/*
 * Shows the user's achievement page: name, start date and avatar come from shared preferences,
 * while the read-book count, learning-day count and a month calendar of use days come from one
 * token-authenticated POST per month. onCreate sets the month to the current one and sends the
 * first request. The left and right arrows move both the calendar field and the curMonth string by
 * one month and request again. The response handler fills the counters and hands the month's use
 * days to initCalendar, which feeds a single reused RegistrationAdapter. The request tag is
 * cancelled in onDestroy.
 */
package com.jallemex.seven.my;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.seven.books.bean.UseDay;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.my.bean.ProductionCount;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.GlideRoundTransform;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.LoadingProgressDialog;
import com.jallemex.view.RoundedImageView;
import com.jallemex.view.dateUtil.RegistrationAdapter;
import com.jallemex.view.dateUtil.SpecialCalendar;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.math.BigDecimal;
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

/**
 * @Description: 我的成就
 */
public class MyAchieveActivity extends BaseActivity {
    /**
     * Bound by ButterKnife.bind in onCreate; the back, left and right views also route their
     * clicks to onClick.
     */
    @BindView(R.id.back)
    IconFontTextView buttonBackward;
    @BindView(R.id.learn_time_day)
    TextView learn_time_day;
    @BindView(R.id.learn_all_page)
    TextView learn_all_page;
    @BindView(R.id.registration_calendar_gv)
    GridView registration_calendar_gv;
    @BindView(R.id.current_month)
    TextView current_month;
    @BindView(R.id.createDate)
    TextView create_date;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.student_pic)
    RoundedImageView student_pic;
    @BindView(R.id.left)
    ImageView left;
    @BindView(R.id.right)
    ImageView right;
    /**
     * Shared month cursor: onClick shifts it in place and initCalendar reads it when a response
     * arrives, so it must stay on the same month as curMonth.
     */
    private Calendar calendar;
    /**
     * Month currently shown, in the yyyy年MM月 form built in onCreate; it is the value sent as
     * chooseMonthDate.
     */
    private String curMonth;
    private String taskCount;
    private RegistrationAdapter adapter;


    /**
     * Created lazily before the first request and reused for every later month.
     */
    private LoadingProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content is set, so it comes ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.my_achieve);
        // Binding must follow setContentView so the views exist to be looked up.
        ButterKnife.bind(this);
        calendar = Calendar.getInstance();
        String createDate = ((String) SharedPreferencesUtils.getParam(this, "createDate", ""));
        String imageUrl = ((String) SharedPreferencesUtils.getParam(this, "userAvar", ""));
        final String nameString = ((String) SharedPreferencesUtils.getParam(this, "realname", ""));
        name.setText(nameString + "");
        if (createDate != null) {
            create_date.setText("我从" + createDate + "开始绘本学习");
        }
        // The same formatted month string is stored in curMonth and sent as the first request, so
        // the heading, the counters and the calendar all start on the current month.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月", Locale.CHINA);
        String date = simpleDateFormat.format(calendar.getTime());
        curMonth = date;
        date = CommonUtils.getMonthEn(date);
        current_month.setText(date);
        loadingAccomplishments(simpleDateFormat.format(calendar.getTime()));
        //加载头像
        Glide.with(getApplicationContext()).load(imageUrl).transform(new GlideRoundTransform(this)).override(280, 280).error(R.mipmap.img_boy).skipMemoryCache(true).into(student_pic);
    }

    /**
     * Handles the back button and the month arrows. Each arrow tap moves curMonth and calendar
     * together by one month, updates the heading and reloads. newCalendar is the same object as
     * calendar, so add changes the field itself.
     */
    public void onClick(View view) {
        Calendar newCalendar = calendar;
        switch (view.getId()) {
            case R.id.left:
                curMonth = CommonUtils.preMonth(curMonth);
                newCalendar.add(Calendar.MONTH, -1);
                String date = curMonth;
                date = CommonUtils.getMonthEn(date);
                current_month.setText(date);
                loadingAccomplishments(curMonth);
                break;
            case R.id.right:
                String newMonth = CommonUtils.nextMonth(curMonth);

                newCalendar.add(Calendar.MONTH, 1);
                curMonth = newMonth;
                String date1 = newMonth;
                date1 = CommonUtils.getMonthEn(date1);
                current_month.setText(date1);
                loadingAccomplishments(newMonth);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 初始化日历
     */
    private void initCalendar(Calendar calendar, List<UseDay> monthLearnList) {
        // Reads year, zero-based month and day from the shared calendar; month + 1 turns
        // Calendar's zero-based month into 1-12 for getDaysOfMonth.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int sDay = calendar.get(Calendar.DAY_OF_MONTH);
        SpecialCalendar sc = new SpecialCalendar();
        int countDay = sc.getDaysOfMonth(sc.isLeapYear(year), month + 1);
        int WeekDay = sc.getWeekdayOfMonth(year, month);
        // 键为日期中的日，值为完整日期
        Map<String, String> useDayMap = new HashMap<>();
        // A null list leaves the map empty, so the calendar still redraws with no marked days.
        if (monthLearnList != null) {
            for (UseDay useDay : monthLearnList
                    ) {
                Date registerTime = useDay.getUseDay();
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                SimpleDateFormat format1 = new SimpleDateFormat("d", Locale.CHINA);
                // Keys use the unpadded day, so a use day on the 5th is stored as "5" with its
                // full yyyy-MM-dd date as value; two entries on the same day collapse into one.
                String dayKey = format1.format(registerTime);
                String dateValue = simpleDateFormat2.format(registerTime);
                useDayMap.put(dayKey, dateValue);
            }
        }
        // The adapter is created and attached on the first response only; later months reuse it
        // through setInfo.
        if (adapter != null) {
            adapter.setInfo(countDay, WeekDay, sDay, useDayMap);
        } else {
            adapter = new RegistrationAdapter(this, countDay, WeekDay, sDay, useDayMap);
            registration_calendar_gv.setAdapter(adapter);
        }
    }

    /**
     * Posts the chosen month under the tag MY_ACCOMPLISHMENTS so onDestroy can cancel it. Every
     * callback path dismisses the dialog, but only while the activity is not finishing.
     */
    private void loadingAccomplishments(final String choseDate) {
        Map<String, Object> params = new HashMap<>();
        params.put("chooseMonthDate", choseDate);
        HttpManager.getInstance().doHeaderTokenPost(this, "https://api.reading-app.example/app/api/student/myAccomplishments", params, "MY_ACCOMPLISHMENTS", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                if (progressDialog == null) {
                    progressDialog = new LoadingProgressDialog(MyAchieveActivity.this);
                }
                progressDialog.show();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (progressDialog != null && !MyAchieveActivity.this.isFinishing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(Response response, Result result) {
                // Code 0 marks success; any other code dismisses the dialog and shows the server
                // message in an error toast.
                if (result.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    // The result object is serialized again and parsed as a generic map, then each
                    // sub-object is converted to its own type through another JSON round trip.
                    String json = gson.toJson(result.getObj());
                    Map<String, Object> map = gson.fromJson(json, new TypeToken<Map<String, Object>>() {
                    }.getType());
                    Object selfcountMap = map.get("selfcountMap");
                    Object countMap = map.get("countMap");
                    ProductionCount selfcountObj = gson.fromJson(gson.toJson(countMap), ProductionCount.class);
                    ProductionCount selfcount = gson.fromJson(gson.toJson(selfcountMap), ProductionCount.class);
                    if (selfcount != null) {
                        //已阅读
                        SpannableStringBuilder textName = new SpannableStringBuilder(selfcount.getLearnCount() + "本");
                        // Sizes the single unit character after the number at 15dp and bolds the
                        // digits: a count of 12 gives "12本" with bold over 0..2 and the size span
                        // over 2..3.
                        textName.setSpan(new AbsoluteSizeSpan(15, true), ("" + selfcount.getLearnCount()).length(), ("" + selfcount.getLearnCount()).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textName.setSpan(new StyleSpan(Typeface.BOLD), 0, ("" + selfcount.getLearnCount()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        learn_all_page.setText(textName);

                    }
                    if (selfcountObj != null) {
                        //阅读陪练任务
                        taskCount = selfcountObj.getComplateCount() + "";
                        SpannableStringBuilder textName = new SpannableStringBuilder(taskCount + "篇");
                        textName.setSpan(new AbsoluteSizeSpan(15, true), taskCount.length(), taskCount.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textName.setSpan(new StyleSpan(Typeface.BOLD), 0, taskCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    Map<String, String> smallReadMap = (Map) map.get("readTimeMap");
                    Map<String, String> levelRankMap = (Map) map.get("integralMap");
                    // Parsing learnDay through BigDecimal accepts both "5" and "5.0" text, and
                    // intValue drops any fraction; the response must carry this key.
                    BigDecimal useday = new BigDecimal(map.get("learnDay").toString());
                    int useDay = useday.intValue();
                    List<UseDay> monthLearnList = gson.fromJson(gson.toJson(map.get("monthLearnList")), new TypeToken<List<UseDay>>() {
                    }.getType());
                    SpannableStringBuilder textName = new SpannableStringBuilder(useDay + "天");
                    textName.setSpan(new AbsoluteSizeSpan(15, true), ("" + useDay).length(), ("" + useDay).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textName.setSpan(new StyleSpan(Typeface.BOLD), 0, ("" + useDay).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    learn_time_day.setText(textName);
                    // Hands the month's use days to initCalendar, which reads the calendar field
                    // as it stands when the response arrives.
                    map2TextViewString(monthLearnList);
                    if (progressDialog != null && !MyAchieveActivity.this.isFinishing()) {
                        progressDialog.dismiss();
                    }
                } else {
                    if (progressDialog != null && !MyAchieveActivity.this.isFinishing()) {
                        progressDialog.dismiss();
                    }
                    Toasty.error(BaseApplication.sContext, result.getMsg()).show();
                }

            }

            @Override
            public void onError(Response response, String errorMsg) {
                if (progressDialog != null && !MyAchieveActivity.this.isFinishing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public void map2TextViewString(List<UseDay> tastTimeMap) {
        initCalendar(calendar, tastTimeMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the tag given in loadingAccomplishments, so a pending request is dropped once
        // the page is gone.
        HttpManager.getInstance().cancelTag("MY_ACCOMPLISHMENTS");
    }
}
