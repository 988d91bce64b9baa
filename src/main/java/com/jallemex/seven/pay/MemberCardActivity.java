/*
 * Sells membership cards. It loads the card list into a horizontal list and shows the selected
 * card's price on the pay button. On a tap it creates an order on the server and hands the
 * returned payment data to WeChat through WeiXinUtil. The payment outcome comes back through the
 * WeixinPayListener set in saveData, or through mHandler for SDK_PAY_FLAG messages, and success
 * leads to checkUserStatus, which re-reads the member state, stores the vip flag and shows a
 * success or failure dialog. isBuy records that an order was created, so leaving the screen then
 * restarts MainActivity in a cleared task.
 */
package com.jallemex.seven.pay;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.bean.WeiXinPayInfo;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.MainActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.pay.adapter.MemberCardAdapter;
import com.jallemex.seven.pay.bean.MemberDetail;
import com.jallemex.seven.pay.bean.PayResult;
import com.jallemex.seven.pay.bean.UserStatus;
import com.jallemex.seven.wxapi.WeiXinUtil;
import com.jallemex.seven.wxapi.WeixinPayListener;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.BuyFailDialog;
import com.jallemex.view.BuySuccessDialog;
import com.jallemex.view.HorizontalListView;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.music.widget.Toasty;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MemberCardActivity extends BaseActivity {
    TextView taskTitle;
    IconFontTextView back;
    HorizontalListView member_card_rv;
    TextView pay_btn;
    /**
     * Copy of the "vip" preference, re-read each time the button label is set; true replaces the
     * price label with the renewal text.
     */
    boolean isVip;
    private WeiXinUtil weixinUtil;
    private final boolean isCheckedWeiXin = true;
    /**
     * Message codes handled by mHandler; only SDK_PAY_FLAG carries a result map that is checked
     * for success.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private List<MemberDetail> memberDetails = new ArrayList<>();
    private MemberCardAdapter memberCardAdapter;
    /**
     * True once the server accepted an order, and reset by a cancelled or failed payment; while
     * true, leaving the screen restarts MainActivity.
     */
    private boolean isBuy = false;
    /**
     * Card the next order is placed for: the first card after loading, replaced by adapter
     * selection, and re-read from the adapter on each pay tap.
     */
    MemberDetail curMemberDetail = null;
    String order = "";
    /**
     * Set by a successful SDK_PAY_FLAG result; nothing in this class sets it back to false.
     */
    boolean successFlag = false;


    /**
     * Last String payload delivered to mHandler; pay() reads it.
     */
    private String orderInfo;
    /**
     * A non-success pay result or an unknown what returns early, so it neither stores orderInfo
     * nor queries the status; SDK_AUTH_FLAG breaks out and goes on to those steps.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        successFlag = true;
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        return;
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    break;
                }
                default:
                    return;
            }
            // The pay result's obj is a Map, so only payloads sent as a String are stored here.
            if (msg.obj instanceof String) {
                orderInfo = (String) msg.obj;
            }
            if (successFlag) checkUserStatus(true);
        }
    };

    private void initListener() {
        // After an order, back restarts MainActivity with NEW_TASK and CLEAR_TASK so the old
        // activity stack is dropped; otherwise it only finishes.
        back.setOnClickListener(view -> {
            if (isBuy) {
                Intent intent = new Intent(MemberCardActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
            finish();
        });


        pay_btn.setOnClickListener(view -> {
            // 会员卡列表尚未加载完成
            if (memberCardAdapter == null) return;
            // Re-read here so the order uses whatever card is highlighted at tap time, not only
            // the one from the last selection callback.
            curMemberDetail = memberCardAdapter.getCurMemberDetail();

            String schoolcode = (String) SharedPreferencesUtils.getParam(BaseApplication.sContext, "schoolcode", "");
            // A stored school code longer than 8 characters marks an institution member, and the
            // purchase is refused before any network call.
            if ( schoolcode != null && schoolcode.length() > 8) {
                Toasty.info(MemberCardActivity.this, "您已经是海尼曼绘本馆机构会员,无需重复购买！").show();
                return;
            }
            // Drops rapid repeat taps before any WeChat check or order request is made.
            if (CommonUtils.isFastCheckedClick()) return;
            // This API object is used only to check that WeChat is installed; the payment itself
            // goes through weixinUtil.
            IWXAPI api = WXAPIFactory.createWXAPI(MemberCardActivity.this, "YOUR_WECHAT_APP_ID", false);

            // 判断手机是否安装微信
            boolean isWXAppInstalled = api.isWXAppInstalled();
            if (!isWXAppInstalled) {
                Toasty.error(MemberCardActivity.this, "请确保设备上已安装微信！").show();
                return;
            }
            saveData();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_description);
        weixinUtil = new WeiXinUtil(this);
        // Registered before any order can be placed, so the pay result can reach WeiXinUtil;
        // onDestroy unregisters it.
        weixinUtil.registerReceiverWeixinPay();

        // Must run before initViews and initListener, which dereference the bound views.
        ButterKnife.bind(this);
        // With false it only refreshes the stored vip flag and shows no dialog or toast.
        checkUserStatus(false);
        initViews();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        weixinUtil.unregisterReceiverWeixinPay();
        // These tags match the requests sent by checkUserStatus and saveData, so their callbacks
        // stop once the screen is gone.
        HttpManager.getInstance().cancelTag("URL_SELECT_MEMBERCARD_APP");
        HttpManager.getInstance().cancelTag("URL_BUY_MEMBER_CARD");
    }

    private void initViews() {
        taskTitle.setTypeface(BaseApplication.typeface);
        getData();
    }

    /**
     * Fetches the card list with flag 0. On code 0 it rebuilds typed MemberDetail objects,
     * preselects the first card and labels the button, then creates the adapter, whose selection
     * listener repeats the labelling for the chosen card. A non-zero code shows the server
     * message; onError and onFailure do nothing, which leaves memberCardAdapter null, so pay taps
     * are ignored.
     */
    public void getData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("flag", 0);
        HttpManager.getInstance().doHeaderTokenPost(this, "https://www.vendor.example/app/api/ican/selectMemberCardICAN", params, "URL_SELECT_MEMBER_CARD_APP", new TsHttpCallback() {
                    @Override
                    public void onSuccess(Response response, Result result) {
                        if (result.getCode() == 0) {
                            Gson gson = new Gson();
                            // Round-trips getObj() through JSON so Gson can turn it into a
                            // List<MemberDetail> using the TypeToken type.
                            String json = gson.toJson(result.getObj());
                            Type listType = new TypeToken<List<MemberDetail>>() {
                            }.getType();
                            memberDetails = gson.fromJson(json, listType);
                            if (memberDetails != null && memberDetails.size() > 0) {
                                curMemberDetail = memberDetails.get(0);
                                isVip = (boolean) SharedPreferencesUtils.getParam(BaseApplication.sContext, "vip", false);
                                if (isVip) {
                                    pay_btn.setText("立即续费");
                                } else {
                                    String button = MemberCardActivity.this.getResources().getString(R.string.pay_btn_text);
                                    BigDecimal salePrice = curMemberDetail.getSalePrice();
                                    // Whole prices are shown without decimals: 30.00 has a zero
                                    // fraction and prints as "30", while 29.90 keeps its fraction
                                    // and prints as "29.90". The result fills the placeholder in
                                    // pay_btn_text.
                                    BigDecimal subtractPrice = salePrice.setScale(0, BigDecimal.ROUND_DOWN);
                                    if (((salePrice.subtract(subtractPrice)).compareTo(BigDecimal.ZERO)) == 0) {
                                        subtractPrice = salePrice.setScale(0, BigDecimal.ROUND_DOWN);
                                    } else {
                                        subtractPrice = salePrice;
                                    }
                                    pay_btn.setText(String.format(button, subtractPrice.toString()));
                                }
                            }
                            // The adapter exists only after a code 0 response; until then the null
                            // check in the pay listener ignores taps.
                            memberCardAdapter = new MemberCardAdapter(getApplicationContext(), memberDetails);

                            member_card_rv.setAdapter(memberCardAdapter);
                            // Selecting a card repeats the labelling above for that card and makes
                            // it the current one.
                            memberCardAdapter.setOnCheckedItemOnClickListener(object -> {
                                curMemberDetail = object;
                                isVip = (boolean) SharedPreferencesUtils.getParam(MemberCardActivity.this, "vip", false);
                                if (isVip) {
                                    pay_btn.setText("立即续费");
                                } else {
                                    String button = MemberCardActivity.this.getResources().getString(R.string.pay_btn_text);
                                    BigDecimal salePrice = object.getSalePrice();
                                    BigDecimal subtractPrice = salePrice.setScale(0, BigDecimal.ROUND_DOWN);
                                    if (((salePrice.subtract(subtractPrice)).compareTo(BigDecimal.ZERO)) == 0) {
                                        subtractPrice = salePrice.setScale(0, BigDecimal.ROUND_DOWN);
                                    } else {
                                        subtractPrice = salePrice;
                                    }
                                    pay_btn.setText(String.format(button, subtractPrice.toString()));
                                }
                            });
                        } else {
                            Toasty.warning(MemberCardActivity.this, result.getMsg()).show();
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
                }
        );
    }

    public void pay() {
        String orderInfo = this.orderInfo;
        Runnable payRunnable = () -> {
            CommonUtils.unicodeStrToString(orderInfo);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Creates an order for curMemberDetail, sending type 1 and source 7. On code 0 it marks isBuy
     * and passes the returned WeiXinPayInfo to weixinUtil.payWechat to start the payment. It
     * dereferences curMemberDetail, which the pay listener sets from the adapter just before the
     * call.
     */
    public void saveData() {
        Map<String, Object> params = new HashMap<>();
        params.put("cardId", curMemberDetail.getId());
        params.put("type", 1);
        params.put("source", 7);
        HttpManager.getInstance().doHeaderTokenPost(this, "https://www.vendor.example/app/api/ican/buyMemberCard", params, "URL_BUY_MEMBER_CARD", new TsHttpCallback() {
            @Override
            public void onSuccess(Response response, Result result) {
                if (result.getCode() == 0) {
                    // Set before the payment finishes, so leaving the screen now also restarts
                    // MainActivity; the cancel and fail callbacks reset it.
                    isBuy = true;
                    Gson gson = new Gson();
                    String json = gson.toJson(result.getObj());
                    WeiXinPayInfo payInfo = gson.fromJson(json, WeiXinPayInfo.class);
                    weixinUtil.payWechat(payInfo);
                } else {
                    Toasty.warning(MemberCardActivity.this, result.getMsg()).show();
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
        // Each call replaces the listener. A successful payment is confirmed by asking the server
        // with dialogs enabled, not by trusting the callback alone.
        weixinUtil.setWeixinPayListener(new WeixinPayListener() {
            @Override
            public void onSuccess() {
                checkUserStatus(true);
            }

            @Override
            public void onCancel() {
                isBuy = false;
                Toasty.warning(BaseApplication.sContext, "您已取消支付!").show();
            }

            @Override
            public void onFail(String msg) {
                isBuy = false;
                Toasty.error(BaseApplication.sContext, "套餐购买失败，请联系客服进行处理!").show();
            }
        });
    }

    /**
     * Posts an empty body and stores the returned vipUser flag under "vip". When isShowTips is
     * true, it shows BuySuccessDialog or BuyFailDialog according to that flag, so the dialog
     * reflects the server's member state. A non-zero code shows an error toast only when
     * isShowTips is true; onError and onFailure do nothing.
     */
    public void checkUserStatus(boolean isShowTips) {
        HashMap<String, Object> params = new HashMap<>();
        HttpManager.getInstance().doHeaderTokenPost(this, "https://www.vendor.example/app/api/order/checkUserStatus", params, "URL_SELECT_MEMBERCARD_APP", new TsHttpCallback() {
                    @Override
                    public void onSuccess(Response response, Result result) {
                        if (result.getCode() == 0) {
                            Gson gson = CommonUtils.createGson();
                            UserStatus userStatus = gson.fromJson(gson.toJson(result.getObj()), UserStatus.class);
                            if (userStatus != null) {
                                boolean vipUser = userStatus.getVipUser();
                                // Stored before any dialog, so later label refreshes in getData
                                // and the selection listener read the new state.
                                SharedPreferencesUtils.setParam(MemberCardActivity.this, "vip", vipUser);
                                if (isShowTips) {
                                    if (vipUser) {
                                        new BuySuccessDialog().show(getSupportFragmentManager(), "successDialog");
                                    } else {
                                        new BuyFailDialog().show(getSupportFragmentManager(), "failDialog");
                                    }
                                }
                                String schoolcode = (String) SharedPreferencesUtils.getParam(BaseApplication.sContext, "schoolcode", "");
                                if ( schoolcode != null && schoolcode.length() > 4) {
                                    Drawable vip = getResources().getDrawable(R.mipmap.vip);
                                    vip.setBounds(0, 0,
                                            vip.getMinimumWidth(), vip.getMinimumHeight());
                                }
                            }
                        } else {
                            if (isShowTips) {
                                Toasty.error(BaseApplication.sContext, "套餐购买失败，请联系客服进行处理!").show();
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
                }
        );
    }


    /**
     * 监听后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key mirrors the back button: it restarts MainActivity after an order,
        // then finishes and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBuy) {
                Intent intent = new Intent(MemberCardActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
