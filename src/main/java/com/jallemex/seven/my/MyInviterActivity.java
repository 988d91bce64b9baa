/*
 * Shows the user's reward totals, the amount they can withdraw and a list of cash log entries, and
 * lets the user apply to withdraw or set a payout account. onCreate tints the status bar on API
 * 23+, binds the views, wires pull-to-refresh, registers a broadcast receiver and builds the
 * views, whose delayed first call to getData fills the whole screen from one POST. getData stores
 * lastCounts and usrAccounts, which the withdraw button, applyCashBack and setAccount read later;
 * both are null until the first successful response. The receiver registered in initBroadcast is
 * unregistered in onDestroy, and a broadcast whose flag is setInviter reloads the page.
 */
package com.jallemex.seven.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.seven.my.adapter.InviterOrderListAdapter;
import com.jallemex.seven.my.bean.BackCount;
import com.jallemex.seven.my.bean.IcanCashLog;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.CashOutDialog;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.music.widget.Toasty;
import com.jallemex.view.util.DensityUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MyInviterActivity extends BaseActivity {

    IconFontTextView back;
    IconFontTextView buttonForward;
    SwipeRefreshLayout refreshLayout;
    TextView title_name;
    TextView lastCount;
    TextView allCount;
    TextView user_account;
    TextView update_account;
    RecyclerView inviterList;
    /**
     * Text size in dip for the amount digits, derived in initView from the sp_18 dimension and
     * reused by every amount span in getData.
     */
    int spValue;

    List<IcanCashLog> objList = new ArrayList<>();
    InviterOrderListAdapter inviterOrderListAdapter;
    /**
     * Withdrawable amount from the last successful getData (total minus lastCount, unrounded);
     * null until then, and while it is null or not positive the withdraw button only shows a
     * warning.
     */
    private Double lastCounts;
    /**
     * Payout account from the last response, possibly null; handed to SetUserAccountActivity and
     * to CashOutDialog.
     */
    private String usrAccounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar color and light-status-bar flag are only applied on API 23 and above,
        // where the light flag exists.
        if (Build.VERSION.SDK_INT >= 23) {
            /*设置状态栏*/
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.attend_title));
            window.getDecorView().
                    setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.my_inviter);
        // Binding must come before the init calls, since they all use the bound view fields.
        // initListeners can run before initView creates the adapter because the refresh lambda
        // reads the adapter only when a refresh gesture fires.
        ButterKnife.bind(this);
        initListeners();
        initBroadcast();
        initView();
    }

    private void initView() {
        title_name.setText("我的奖励");
        buttonForward.setText("申请提现");
        // getDimension returns pixels; px2dip turns that into a dip value because the
        // AbsoluteSizeSpan instances are built with dip set to true.
        float px = getResources().getDimension(R.dimen.sp_18);
        spValue = DensityUtil.px2dip(BaseApplication.sContext, (float) px);
        back.setOnClickListener(v -> {
            finish();
        });
        user_account.setOnClickListener(view -> {
            setAccount();
        });
        update_account.setOnClickListener(view -> {
            setAccount();
        });
        // A withdrawal request is sent only when a positive balance has been loaded; otherwise a
        // warning toast is shown and nothing is sent.
        buttonForward.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View view) {
                if(lastCounts != null && lastCounts > 0){
                    applyCashBack();
                }else{
                    Toasty.warning(BaseApplication.sContext, "还没有可提现金额呢！快去朗读绘本哦！").show();
                }
            }
        });
        // A span count of 1 gives a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        inviterList.setLayoutManager(gridLayoutManager);
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);

        inviterOrderListAdapter = new InviterOrderListAdapter(getApplicationContext(), R.layout.item_inviter_list, objList);
        inviterOrderListAdapter.setHasStableIds(true);
        inviterList.setAdapter(inviterOrderListAdapter);
        inviterList.setNestedScrollingEnabled(false);
        // The first load is posted 300 ms later on the refresh layout's handler; load-more is
        // turned off because getData sends no paging parameters and replaces the whole list.
        refreshLayout.postDelayed(() -> {
            inviterOrderListAdapter.setEnableLoadMore(false);
            getData();
        }, 300);

        // Placeholder 0元 until data arrives: index 0..1 is the digit, bold at spValue size, and
        // index 1..2 is the suffix in grey. The total uses attend_title here, while the balance
        // below uses main_color.
        SpannableStringBuilder stringSpan = new SpannableStringBuilder("0" + "元");
        stringSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.sContext, R.color.attend_title)),
                0, 0 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.sContext, R.color.A0A0A0)),
                1, 1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringSpan.setSpan(new AbsoluteSizeSpan(spValue, true), 0, 0 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, 0 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        allCount .setText(stringSpan);
        SpannableStringBuilder stringSpans = new SpannableStringBuilder("0" + "元");
        stringSpans.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.sContext, R.color.main_color)),
                0, 0 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringSpans.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.sContext, R.color.A0A0A0)),
                1, 1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringSpans.setSpan(new AbsoluteSizeSpan(spValue, true), 0, 0 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringSpans.setSpan(new StyleSpan(Typeface.BOLD), 0, 0 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lastCount.setText(stringSpans);
    }

    public void initListeners() {
        // Pull-to-refresh reloads everything the same way as the delayed first load.
        refreshLayout.setOnRefreshListener(() -> {
            inviterOrderListAdapter.setEnableLoadMore(false);
            getData();
        });
    }

    /**
     * Posts with an empty body and, on code 0, reads two keys from the result object: countMap
     * becomes a BackCount that drives the amount texts and the account row, and list becomes the
     * cash log entries that replace the adapter data. onError and onFailure leave the screen
     * unchanged.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        HttpManager.getInstance().doHeaderTokenPost(this, "https://app-server.example/app/api/ican/selectRewardList", params, "", new TsHttpCallback() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, String errorMsg) {

            }

            @Override
            public void onSuccess(Response response, Result successResult) {
                if (successResult != null && successResult.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    // The result object is round-tripped through JSON into a Map so that its
                    // nested parts can be parsed again into typed beans.
                    String json1 = gson.toJson(successResult.getObj());
                    Map listMap = gson.fromJson(json1, Map.class);
                    Object countMap = listMap.get("countMap");
                    Object list = listMap.get("list");
                    BackCount backCount = gson.fromJson(gson.toJson(countMap), BackCount.class);
                    if (backCount != null) {
                        // A missing total counts as 0.0. Example: 12.5 becomes the text 12.5元; the
                        // spans cover 0..4 for the digits (black, bold, spValue) and 4..5 for the
                        // suffix (grey).
                        Double numA = backCount.getAllCount() == null ? 0.0 : backCount.getAllCount().doubleValue();
                        String allCounts = numA + "元";
                        SpannableStringBuilder stringSpans = new SpannableStringBuilder(allCounts);
                        stringSpans.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.sContext, R.color.black)),
                                0, 0 + (numA+"").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringSpans.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.sContext, R.color.A0A0A0)),
                                (numA+"").length(), (numA+"").length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringSpans.setSpan(new AbsoluteSizeSpan(spValue, true), 0, 0 + (numA+"").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringSpans.setSpan(new StyleSpan(Typeface.BOLD), 0, 0 + (numA+"").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        allCount.setText(stringSpans);

                        Double numB = backCount.getLastCount()==null ? 0.0 : backCount.getLastCount().doubleValue();
                        // The balance is total minus lastCount, kept unrounded in lastCounts for
                        // the withdraw check, while the shown value is floored to one decimal:
                        // 12.5 - 3.27 = 9.23 shows as 9.2. FLOOR rounds toward negative infinity,
                        // so a difference of -0.05 shows as -0.1.
                        lastCounts = numA-numB;
                        numA = new BigDecimal(lastCounts).setScale(1, RoundingMode.FLOOR).doubleValue();
                        String lastCountss = ""+numA+"元";
                        SpannableStringBuilder stringSpanss = new SpannableStringBuilder(lastCountss);
                        stringSpanss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.sContext, R.color.attend_title)),
                                0, 0 + (""+numA).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringSpanss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(BaseApplication.sContext, R.color.A0A0A0)),
                                (""+numA).length(), (""+numA).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringSpanss.setSpan(new AbsoluteSizeSpan(spValue, true), 0, 0 + ((""+numA)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringSpanss.setSpan(new StyleSpan(Typeface.BOLD), 0, 0 + ((""+numA)).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        lastCount.setText(stringSpanss);

                        String userAccount = backCount.getUserAccount();
                        usrAccounts = backCount.getUserAccount();
                        // A null account shows a prompt in attend_title color and relabels
                        // update_account; a set account is shown in tab_select color, and
                        // update_account is made visible with the edit label. The null branch
                        // leaves update_account's visibility as the layout or an earlier response
                        // set it.
                        if(userAccount == null){
                            user_account.setTextColor(getResources().getColor(R.color.attend_title));
                            update_account.setText("设置账户");
                            userAccount = "去设置账户";
                        }else{
                            user_account.setTextColor(getResources().getColor(R.color.tab_select));
                            update_account.setVisibility(View.VISIBLE);
                            update_account.setText("修改");
                        }
                        user_account.setText(userAccount);
                    }
                    List<IcanCashLog> taskBeanList = gson.fromJson(gson.toJson(list), new TypeToken<List<IcanCashLog>>() {
                    }.getType());
                    // setNewData replaces the adapter contents; for an empty list an empty-state
                    // layout is inflated and set as the adapter's empty view.
                    inviterOrderListAdapter.setNewData(taskBeanList);
                    if (taskBeanList.size() == 0) {
                        View empty = LayoutInflater.from(MyInviterActivity.this).inflate(R.layout.series_view_empty, null, false);
                        inviterOrderListAdapter.setEmptyView(empty);
                    }
                }
                // The refresh spinner stops after any response that reaches onSuccess, including
                // one with a non-zero code.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Posts the withdrawal application with no parameters. Code 0 opens CashOutDialog with the
     * cached account under the key usrAccounts; any other code shows the server message as a
     * warning, and a null message prints as null.
     */
    private void applyCashBack() {
        Map<String, Object> params = new HashMap<>();
        HttpManager.getInstance().doHeaderTokenPost(this, "https://app-server.example/app/api/student/v2/cashBackApply", params, "", new TsHttpCallback() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, String errorMsg) {

            }

            @Override
            public void onSuccess(Response response, Result successResult) {
                if (successResult != null) {
                    if (successResult.getCode() == 0) {
                        CashOutDialog cashOutDialog = new CashOutDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("usrAccounts",usrAccounts);
                        cashOutDialog.setArguments(bundle);
                        cashOutDialog.show(getSupportFragmentManager(), "cashOutDialog");
                    }
                    else {
                        Toasty.warning(BaseApplication.sContext, ""+successResult.getMsg()).show();
                    }
                }
            }
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Opens the account editor with the current account, which may be null.
     */
    private void setAccount(){
        Intent intent = new Intent(this, SetUserAccountActivity.class);
        intent. putExtra("userAccount",usrAccounts);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // Pairs with the registration made by initBroadcast during onCreate.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and returns false instead of passing the event to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initBroadcast() {
        IntentFilter intentFilter = new IntentFilter("user.info.broadcast.action");
        registerReceiver(broadcastReceiver, intentFilter);
    }
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only intents whose flag extra is setInviter trigger a reload; any other flag, or a
            // missing one, is ignored.
            String flag = intent.getExtras().getString("flag", "");
            if ("setInviter".equals(flag)) {
                getData();
            }
        }
    };
}
