/*
 * Shows the purchase-failed notice through TipDialog's shared title, message and single-button
 * layout.
 */
package com.jallemex.view;

import android.app.Dialog;
import android.os.Bundle;

/**
 * 会员卡购买失败提示
 */
public class BuyFailDialog extends TipDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return tip("购买失败", "支付未完成，如已扣款请联系客服处理", "知道了");
    }
}
