/*
 * Holds the WeChat app id used for every registration and the two broadcast actions that carry
 * share and pay results back to WeiXinUtil.
 */
package com.jallemex.seven.wxapi;

public class WeiXinConstant {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";    //这里是你申请的微信appid

	public static final String ACTION_SHARE_TOWEIXIN = "ACTION.SHATE.TO.WEIXIN";

	//	微信支付成功成功接收器
	public static final String ACTION_PAY_TOWEIXIN = "ACTION.PAY.TO.WEIXIN";

}
