package com.jallemex.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallemex.seven.R;

/**
 * 提现申请已提交的提示，参数 usrAccounts 为收款账户
 */
public class CashOutDialog extends DialogFragment {

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels * 4 / 5;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_result_tip, null);
        String account = getArguments().getString("usrAccounts");
        ((TextView) view.findViewById(R.id.tip_title)).setText("提现申请已提交");
        ((TextView) view.findViewById(R.id.tip_message)).setText("审核通过后将转入账户：" + account);
        TextView confirm = (TextView) view.findViewById(R.id.tip_confirm);
        confirm.setText("知道了");
        final Dialog dialog = new Dialog(getActivity(), R.style.common_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        confirm.setOnClickListener(v -> dialog.dismiss());
        return dialog;
    }
}
