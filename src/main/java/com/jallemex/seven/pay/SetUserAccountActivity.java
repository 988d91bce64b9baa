/*
 * Lets the user set the account used for withdrawals. The field is prefilled from the
 * "userAccount" extra, and Save posts it as account type 1. On success it broadcasts
 * "user.info.broadcast.action" with flag "setInviter" and closes.
 */
package com.jallemex.seven.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.OnRepeatFastClickListener;
import com.jallemex.seven.R;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SetUserAccountActivity extends BaseActivity {
    TextView textTitle;
    EditText account;
    ImageView name_close;
    Button save;
    RadioGroup account_type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_user_account);
        // Must run before initView, which dereferences the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        String userAccount = getIntent().getStringExtra("userAccount");
        account.setText(userAccount);
        name_close.setOnClickListener(view -> {
            account.setText("");
        });
        // Any focus change, gained or lost, shows the clear icon; nothing in this class hides it
        // again.
        account.setOnFocusChangeListener((view, b) -> {
            name_close.setVisibility(View.VISIBLE);
        });
        textTitle.setText("设置提现账户");
        save.setOnClickListener(new OnRepeatFastClickListener() {
            @Override
            protected void onRepeatFastClick(View v) {
                updateUser();
            }
        });
    }

    /**
     * Rejects text shorter than 4 characters locally, so "abc" gets a warning and sends nothing.
     * Otherwise it posts the account. Only code 0 shows success, notifies receivers of the
     * broadcast action and finishes. A non-zero code leaves the screen open with no message, and
     * onError shows a generic retry toast.
     */
    private void updateUser() {

        String text = account.getText().toString();
        if (text.length() < 4) {
            Toasty.warning(BaseApplication.sContext, "请输入有效的账户!").show();
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("account", text);
        params.put("accountType", 1);
        HttpManager.getInstance().doHeaderTokenPost(SetUserAccountActivity.this, "https://www.vendor.example/app/api/student/v2/bindUserAccount", params, "ABOUT_LOGINOUT", new TsHttpCallback() {
            @Override
            public void onSuccess(Response response, Result result) {
                if (result != null) {
                    if (result.getCode() == 0) {
                        Toasty.success(BaseApplication.sContext, "账户设置成功!").show();
                        Intent intent = new Intent("user.info.broadcast.action");
                        intent.putExtra("flag", "setInviter");
                        sendBroadcast(intent);
                        finish();
                    }
                }else{
                    Toasty.error(BaseApplication.sContext, "").show();
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {
                Toasty.error(BaseApplication.sContext, "设置账户错误，请稍后再试!").show();
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });


    }

    /**
     * Only the back id is handled; it finishes the screen, and any other id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * 监听后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen directly and returns false rather than passing the
        // event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
