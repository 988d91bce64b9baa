/*
 * Pay-result callbacks; WeiXinUtil maps error codes -2, -1 and 0 onto cancel, fail and success.
 */
package com.jallemex.seven.wxapi;

public interface WeixinPayListener {
    void onSuccess();

    void onFail(String msg);

    void onCancel();
}
