/*
 * Shows a membership prompt as an activity that closes on a touch outside. Tapping the image opens
 * the member card screen and closes the prompt.
 */
package com.jallemex.seven.task;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.pay.MemberCardActivity;
import com.jallemex.util.CommonUtils;

/**
 * 非会员时弹出的开通会员提示
 */
public class GoVipDialogActivity extends BaseActivity {

    @BindView(R.id.go_vip)
    ImageView go_vip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_go_vip);
        // ButterKnife.bind must follow setContentView, so that go_vip is found before its listener
        // is set.
        ButterKnife.bind(this);
        setFinishOnTouchOutside(true);
        go_vip.setOnClickListener(v -> {
            if (!CommonUtils.isFastCheckedClick()) {
                startActivity(new Intent(this, MemberCardActivity.class));
                finish();
            }
        });
    }
}
