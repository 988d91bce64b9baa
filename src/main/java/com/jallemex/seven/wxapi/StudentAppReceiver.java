/*
 * Each broadcast this receiver gets creates a new WeChat API object and registers
 * WeiXinConstant.APP_ID with it; nothing in the intent is read.
 */
package com.jallemex.seven.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class StudentAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context,null);
        wxapi.registerApp(WeiXinConstant.APP_ID);
    }
}
