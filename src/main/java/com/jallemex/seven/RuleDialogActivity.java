/*
 * Shows the usage-rule dialog as an activity that a tap outside cannot dismiss, with a link to the
 * protocol page. Agreeing stores isFirst as false; declining stores the current time under
 * isFirstTime. Both choices then finish the activity.
 */
package com.jallemex.seven;

import android.content.Intent;
import android.os.Bundle;

import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.my.MyVipProtocolActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 首次使用的用户协议弹窗：同意后不再弹出；暂不同意则记下时间，48小时后登录页再次弹出
 */
public class RuleDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rule);
        // A tap outside would close the dialog without recording either choice, so that dismissal
        // is turned off.
        setFinishOnTouchOutside(false);
        findViewById(R.id.user_pro).setOnClickListener(v -> {
            Intent intent = new Intent(this, MyVipProtocolActivity.class);
            intent.putExtra("flag", "2");
            startActivity(intent);
        });
        findViewById(R.id.confirm).setOnClickListener(v -> {
            SharedPreferencesUtils.setParam(this, "isFirst", false);
            finish();
        });
        findViewById(R.id.cancel).setOnClickListener(v -> {
            // The fixed pattern and locale keep the stored text in one 19-character form with
            // ASCII digits, in the device's default time zone. Any reader of isFirstTime must
            // parse it with the same pattern.
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            SharedPreferencesUtils.setParam(this, "isFirstTime", now);
            finish();
        });
    }
}
