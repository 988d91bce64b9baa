/*
 * Shows one notice taken from the intent extras title, detail, detail2 and time, with the header
 * text chosen by the flag extra.
 */
package com.jallemex.seven.my;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallemex.BaseApplication;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;

public class NoticeInfoActivity extends BaseActivity {

    TextView textTitle;
    TextView title;
    TextView time;
    TextView detail;
    TextView detail2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_info);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        textTitle.setTypeface(BaseApplication.typeface);

        String Title = getIntent().getStringExtra("title");
        String Detail = getIntent().getStringExtra("detail");
        String Detail2 = getIntent().getStringExtra("detail2");
        String Time = getIntent().getStringExtra("time");
        String Flag = getIntent().getStringExtra("flag");

        time.setText(Time);
        title.setText(Title);
        detail.setText(Detail);
        detail2.setText(Detail2);
        // Only flag 1 selects the message-detail header; any other value, or no flag, selects the
        // repair-detail header.
        if(Flag!=null &&Flag.equals("1")){
            textTitle.setText("消息详情");
        }else{
            textTitle.setText("维修详情");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and returns false instead of passing the event to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the screen when the view with id back is clicked; clicks on any other id do nothing.
     */
    public void onClick(View view
    ) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

}
