/*
 * Shows one of two protocol pages in a WebView, taking both the title and the address from the
 * intent's flag extra, and destroys the WebView along with the activity.
 */
package com.jallemex.seven.my;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jallemex.BaseApplication;
import com.jallemex.common.CommonURL;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;

/**
 * 协议页：flag 为 2 时是用户协议，否则是会员协议
 */
public class MyVipProtocolActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        // The literal comes first, so a missing flag extra gives false and the member protocol is
        // shown instead of failing on null.
        boolean userProtocol = "2".equals(getIntent().getStringExtra("flag"));
        TextView title = findViewById(R.id.tasktitle);
        title.setTypeface(BaseApplication.typeface);
        title.setText(userProtocol ? "用户协议" : "会员协议");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView, and JavaScript is left
        // at the WebView default, which is off.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(userProtocol ? CommonURL.URL_REGIST_PROTOCOL : CommonURL.URL_VIP_PROTOCOL);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
