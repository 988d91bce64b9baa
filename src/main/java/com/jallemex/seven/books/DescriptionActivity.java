/*
 * Shows a book's title and its description, both taken from the Intent extras "bookname" and
 * "description", and replaces an empty description with placeholder text. Tapping the back view or
 * pressing the hardware Back key both finish with result code 5002 and pass the caller's
 * "startTime" extra back as "curPlayTime", with 0 when that extra is absent.
 */
package com.jallemex.seven.books;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallemex.BaseApplication;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;

public class DescriptionActivity extends BaseActivity {

    @BindView(R.id.task_title)
    TextView textTitle;

    @BindView(R.id.describe)
    TextView description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.books_description);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The light-status-bar flag only exists from API 23 (M), which is why the white status bar
        // is set only behind this version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            //设置statusBar为亮色的模式，也就是statusBar字体及图标为黑色
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        Intent intent = getIntent();
        String content = intent.getStringExtra("description");
        String bookname = intent.getStringExtra("bookname");

        textTitle.setTypeface(BaseApplication.typeface);
        textTitle.setText(bookname);

        // Only an exactly empty string gets the placeholder; text made only of whitespace is shown
        // as it is.
        if (content.equals("")) {
            content = "暂无简介";
        }
        description.setText(content);
    }

    /**
     * Reacts only to R.id.back; any other view id falls through the switch with no effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                Intent intent = new Intent();
                intent.putExtra("curPlayTime", getIntent().getLongExtra("startTime", 0));
                setResult(5002, intent);
                finish();
                break;
        }
    }

    /**
     * The Back key sets the same result as the back view and returns false, so the superclass
     * handler never receives it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("curPlayTime", getIntent().getLongExtra("startTime", 0));
            setResult(5002, intent);
            DescriptionActivity.this.finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
