/*
 * Callbacks for WeChat share outcomes; WeiXinUtil's share receiver invokes success, cancel and
 * fail.
 */
package com.jallemex.seven.wxapi;

public interface ShareWeixinListener {
    void onSuccess();

    void onFail(String msg);

    void onCancel();

    void onStayWeixin();
    
    void onBackApp();
}
