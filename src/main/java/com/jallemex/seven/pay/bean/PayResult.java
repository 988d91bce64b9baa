/*
 * Wraps a payment result map by copying two of its keys into fields.
 */
package com.jallemex.seven.pay.bean;

import java.util.Map;

/**
 * 支付SDK返回的结果（resultStatus 为 9000 表示支付成功）
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null instead of throwing, and a missing key also gives
        // null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
