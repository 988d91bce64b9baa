/*
 * Shows the cash-out-submitted notice through TipDialog; the account comes from the "usrAccounts"
 * string in the fragment arguments, which must be set before showing.
 */
package com.jallemex.view;

import android.app.Dialog;
import android.os.Bundle;

/**
 * 提现申请已提交的提示，参数 usrAccounts 为收款账户
 */
public class CashOutDialog extends TipDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return tip("提现申请已提交", "审核通过后将转入账户：" + getArguments().getString("usrAccounts"), "知道了");
    }
}
