/*
 * Builds the game address by appending the URL-encoded param extra to a fixed base, then lets
 * WebUrlPageActivity load it with the title hidden.
 */
package com.jallemex.seven.task;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jallemex.common.CommonURL;
import com.jallemex.seven.R;

/**
 * PK 游戏页：用户参数（ican/getIcanUser 的结果）作为 jwt 参数打开游戏网页，不显示标题
 */
public class GamePageActivity extends WebUrlPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra must be written before super.onCreate, because that is where webUrl is read
        // from the intent.
        getIntent().putExtra("webUrl", CommonURL.URL_GAME_URL + Uri.encode(getIntent().getStringExtra("param")));
        super.onCreate(savedInstanceState);
        findViewById(R.id.tasktitle).setVisibility(View.GONE);
    }
}
