/*
 * Shows the purchase-success notice through TipDialog's shared layout; its button only dismisses
 * the dialog.
 */
package com.jallemex.view;

import android.app.Dialog;
import android.os.Bundle;

/**
 * 会员卡购买成功提示
 */
public class BuySuccessDialog extends TipDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return tip("购买成功", "恭喜你成为会员，快去学习吧！", "好的");
    }
}
