/*
 * Read-only set of values a WeChat Pay request needs from the app's server: app and partner ids,
 * prepay id, package value, nonce, timestamp and signature. They are passed through unchanged, and
 * nothing here computes or checks the signature.
 */
package com.jallemex.bean;

/**
 * 微信支付参数
 */
public class WeiXinPayInfo {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String payTime;//时间戳
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getSign() {
        return sign;
    }
}
