/*
 * Wraps the WeChat SDK to share a web page or start a payment, then turns each result into a
 * listener callback. The constructor creates one IWXAPI bound to APP_ID and registers it, and
 * every share and pay request goes through that instance. Results come back as broadcasts whose
 * "result" extra holds a WeinResponse. A caller should set its listener and call the matching
 * register method before sending, then call the matching unregister method when done. The two
 * inner receivers read the enclosing instance's listener fields when a broadcast arrives, so a
 * replaced listener takes effect from the next result.
 */
package com.jallemex.seven.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jallemex.bean.WeiXinPayInfo;
import com.jallemex.seven.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinUtil {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private final Context mContext;
    /**
     * Created once in the constructor; every register, unregister and send call in this class goes
     * through it.
     */
    private final IWXAPI iwxapi;
    /**
     * Read by ShareWeixinReceiver when a result arrives; while it is null, share results are
     * dropped.
     */
    private ShareWeixinListener shareWeixinListener;
    /**
     * Holds the receiver from the latest registerReceiverWeiXin call, which is the one
     * unregisterReceiverWeixin removes.
     */
    private ShareWeixinReceiver shareWeixinReceiver;
    private WeixinPayReceiver weixinPayReceiver;
    /**
     * Read by WeixinPayReceiver when a result arrives; while it is null, pay results are dropped.
     */
    private WeixinPayListener weixinPayListener;

    public WeiXinUtil(Context mContext) {
        this.mContext = mContext;
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        iwxapi = WXAPIFactory.createWXAPI(mContext, WeiXinConstant.APP_ID, true);
        iwxapi.registerApp(WeiXinConstant.APP_ID);
    }

    /**
     * 向微信注册
     */
    public void registerReceiverWeiXin() {
        // 将该app注册到微信
        iwxapi.registerApp(WeiXinConstant.APP_ID);

        // The new receiver is kept in the field so that unregisterReceiverWeixin can remove this
        // same instance; the filter admits only ACTION_SHARE_TOWEIXIN.
        shareWeixinReceiver = new ShareWeixinReceiver();
        IntentFilter filer = new IntentFilter(WeiXinConstant.ACTION_SHARE_TOWEIXIN);
        mContext.registerReceiver(shareWeixinReceiver, filer);
    }

    public IWXAPI getWxApi() {
        return iwxapi;
    }

    /**
     * 取消向微信注册
     */

    public void unregisterReceiverWeixin() {
        // Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // currently registered; the catch swallows it, but unregisterApp below is then skipped.
        try {
            mContext.unregisterReceiver(shareWeixinReceiver);
            iwxapi.unregisterApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向微信分享URL
     *
     * @param flag = 0   分享到好友
     *             flag = 1   分享到朋友圈
     */
    public void shareUrl(Context mContext, int flag, String url, String title, String description, String head) {

        WXWebpageObject webpage = new WXWebpageObject();

        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The app icon is decoded at full size and scaled to a 120x120 thumbnail, and the
        // full-size bitmap is recycled at once because only the scaled copy is attached.
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_icon);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
        thumb.recycle();
        msg.setThumbImage(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives the request its transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Only 0 selects a chat session; every other value, not just 1, selects the timeline, so a
        // flag of 2 also posts to the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // 调用api接口发送数据到微信
        iwxapi.sendReq(req);
    }


    /**
     * 向微信分享URL
     *
     * @param flag = 0   分享到好友
     *             flag = 1   分享到朋友圈
     */
    public void shareUrl2(Context mContext, int flag, String url, String title, String description, String head) {

        // Builds and sends the same request as shareUrl, step for step.
        WXWebpageObject webpage = new WXWebpageObject();

        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.share_icon);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
        thumb.recycle();
        msg.setThumbImage(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // 调用api接口发送数据到微信
        iwxapi.sendReq(req);
    }

    public void setShareWeixinListener(ShareWeixinListener shareWeixinListener) {
        this.shareWeixinListener = shareWeixinListener;
    }

    public void setWeixinPayListener(WeixinPayListener weixinPayListener) {
        this.weixinPayListener = weixinPayListener;
    }

    /**
     * Returns this so that creation and registration can be chained, e.g. new
     * WeiXinUtil(ctx).registerReceiverWeixinPay().setWeixinPayListener(l).
     */
    public WeiXinUtil registerReceiverWeixinPay() {
        iwxapi.registerApp(WeiXinConstant.APP_ID);
        weixinPayReceiver = new WeixinPayReceiver();
        IntentFilter filter = new IntentFilter(WeiXinConstant.ACTION_PAY_TOWEIXIN);
        mContext.registerReceiver(weixinPayReceiver, filter);
        return this;
    }

    /**
     * As with the share receiver, a failure to unregister the pay receiver skips unregisterApp.
     */
    public void unregisterReceiverWeixinPay() {
        try {
            mContext.unregisterReceiver(weixinPayReceiver);
            iwxapi.unregisterApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the order fields into a PayReq and sends them unchanged; the signature is passed
     * through as given, and nothing here computes or checks it.
     */
    public void payWechat(WeiXinPayInfo weixinPayInfo) {
        PayReq request = new PayReq();
        request.appId = weixinPayInfo.getAppId();
        request.partnerId = weixinPayInfo.getPartnerId();  //商户ID
        request.prepayId = weixinPayInfo.getPrepayId(); //预支付ID
        request.packageValue = weixinPayInfo.getPackageValue(); //订单商品详情
        request.nonceStr = weixinPayInfo.getNonceStr(); //随机字串
        request.timeStamp = weixinPayInfo.getPayTime(); // 时间戳
        request.sign = weixinPayInfo.getSign();  //签名
        iwxapi.sendReq(request);
    }


    public class WeixinPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The result extra is read before the listener check; with a listener set, -2 maps to
            // onCancel, -1 to onFail with a null message, 0 to onSuccess, and any other code is
            // ignored.
            WeinResponse weinReponse = intent.getParcelableExtra("result");
            if (weixinPayListener != null) {
                switch (weinReponse.errCode) {
                    case -2:// 退出weixin支付
                        weixinPayListener.onCancel();
                        break;
                    case -1:// 支付错误
                        weixinPayListener.onFail(null);
                        break;
                    case 0:// 成功
                        weixinPayListener.onSuccess();
                        break;

                    default:
                        break;
                }
            }
        }
    }


    public class ShareWeixinReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            WeinResponse weinReponse = intent.getParcelableExtra("result");
            // The action is checked again even though the filter set up in registerReceiverWeiXin
            // already admits only this action.
            if (intent.getAction().equals(WeiXinConstant.ACTION_SHARE_TOWEIXIN)) {
                if (shareWeixinListener != null) {
                    // ERR_OK and ERR_USER_CANCEL get their own callbacks; every other code goes to
                    // onFail with a message picked by the switch below, and a code not listed
                    // there keeps the default text.
                    if (weinReponse.errCode == BaseResp.ErrCode.ERR_OK) {
                        shareWeixinListener.onSuccess();
                    } else if (weinReponse.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                        shareWeixinListener.onCancel();
                    } else {
                        String msg = "发送返回";
                        switch (weinReponse.errCode) {
                            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                                msg = "发送被拒绝";
                                break;
                            case BaseResp.ErrCode.ERR_BAN:
                                msg = "返回错误";
                                break;
                            case BaseResp.ErrCode.ERR_COMM:
                                msg = "内部错误";
                                break;
                            case BaseResp.ErrCode.ERR_SENT_FAILED:
                                msg = "发送失败";
                                break;
                            case BaseResp.ErrCode.ERR_UNSUPPORT:
                                msg = "发送格式不支持错误";

                                break;
                        }
                        shareWeixinListener.onFail(msg);
                    }
                }

            }

        }
    }

}
