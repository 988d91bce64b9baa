/*
 * Loads a shared reading page into a JavaScript-enabled WebView titled with the reader's name. A
 * share button forwards this screen's intent extras to the share dialog. The page is chosen by the
 * taskStudentId extra, and the WebView is destroyed with the activity.
 */
package com.jallemex.seven.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jallemex.BaseApplication;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.util.CommonUtils;

/**
 * 朗读秀作品页：打开作品的分享网页，可再分享到微信
 */
public class ShareShowPageActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        Intent intent = getIntent();
        TextView title = findViewById(R.id.tasktitle);
        title.setTypeface(BaseApplication.typeface);
        // The title is the realname extra followed by a fixed suffix.
        title.setText(intent.getStringExtra("realname") + "的朗读");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        View share = findViewById(R.id.share);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(v -> {
            if (!CommonUtils.isFastCheckedClick()) {
                //作品信息原样交给分享弹窗
                Intent shareIntent = new Intent(this, ShareDialogActivity.class);
                // putExtras copies every extra of the original intent, so the dialog receives
                // realname, taskStudentId and any others passed to this screen.
                shareIntent.putExtras(intent);
                startActivity(shareIntent);
            }
        });
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl("https://www.readingapp.example/share/ican_share2.htm?param1=" + intent.getStringExtra("taskStudentId"));
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
