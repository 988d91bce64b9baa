/*
 * Shows a static screen built from the level_descrip layout, with the title 荣誉体系 drawn in the
 * application's shared typeface. The screen closes from either the back view or the hardware back
 * key.
 */
package com.jallemex.seven.my;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallemex.BaseApplication;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;

public class LevelInfoActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView textTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_descrip);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // BaseApplication.typeface must already be set when this runs. Otherwise the title keeps
        // whatever typeface setTypeface applies for its value.
        textTitle.setTypeface(BaseApplication.typeface);
        textTitle.setText("荣誉体系");
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 finishes the activity and returns false. Every other key goes to the base
        // class.
        if (keyCode == 4) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
