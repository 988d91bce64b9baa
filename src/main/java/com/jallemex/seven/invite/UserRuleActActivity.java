/*
 * Shows a level name and a remaining-valid-time line, both taken from the intent extras. Each line
 * is filled only when its extra is present; otherwise the layout's own text stays. The back view
 * finishes the screen.
 */
package com.jallemex.seven.invite;

import android.os.Bundle;
import android.widget.TextView;

import com.jallemex.BaseApplication;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;

/**
 * 宝妈等级活动规则：显示当前等级与剩余有效时间
 */
public class UserRuleActActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rule);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        TextView levelName = findViewById(R.id.level_name);
        TextView timeText = findViewById(R.id.time_text);
        levelName.setTypeface(BaseApplication.typeface);
        // Read as a Serializable and cast to a boxed Integer, so a missing extra gives null and
        // the level line is left alone.
        Integer level = (Integer) getIntent().getSerializableExtra("level");
        if (level != null) {
            levelName.setText("当前等级：" + getLevelName(level));
        }
        String timeStr = getIntent().getStringExtra("timeStr");
        if (timeStr != null) {
            timeText.setText("剩余有效时间：" + timeStr);
        }
    }

    /**
     * Levels 1, 2 and 3 each map to their own name; every other value, including 0 and negatives,
     * gets the fourth name.
     */
    private String getLevelName(int level) {
        switch (level) {
            case 1:
                return "超级宝妈";
            case 2:
                return "黄金宝妈";
            case 3:
                return "铂金宝妈";
            default:
                return "钻石宝妈";
        }
    }
}
