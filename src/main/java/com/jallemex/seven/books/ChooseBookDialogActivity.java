/*
 * Opens as a full-width window at the bottom of the screen, listing a series' books in a
 * three-column grid. It reads the series name and the list sent by BooksmainActivity, whose order
 * matches that screen's tabs, so a grid position is also a tab index. Choosing a book broadcasts
 * chooseBooks with that position as a string and closes the window; a touch outside it also closes
 * it.
 */
package com.jallemex.seven.books;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.books.adapter.ViewAllBooksAdapter;
import com.jallemex.seven.music.bean.SeriesBookV2;

import java.util.ArrayList;

public class ChooseBookDialogActivity extends BaseActivity {
    @BindView(R.id.attendDate)
    TextView attendDate;

    @BindView(R.id.attend_detail)
    RecyclerView attend_detail;

    @BindView(R.id.fullLine)
    LinearLayout fullLine;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before content is set, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_attend_detail);
        // 弹出框宽度占满屏幕并显示在底部
        Window window = this.getWindow();
        // Zero decor padding lets the MATCH_PARENT width reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        ButterKnife.bind(this);
        setFinishOnTouchOutside(true);


        initView();
    }

    private void initView() {
        String intentSrt = getIntent().getStringExtra("seriesNmae");
        attendDate.setText(intentSrt);
        // Three columns per row; for example, seven books fill three rows.
        GridLayoutManager ms = new GridLayoutManager(this, 3);
        ms.setOrientation(OrientationHelper.VERTICAL);
        attend_detail.setLayoutManager(ms);
        // The adapter starts with an empty list and is then given the list from the intent.
        ArrayList<SeriesBookV2> mDatas = new ArrayList<>();

        ViewAllBooksAdapter adapter = new ViewAllBooksAdapter(R.layout.search_diccontent_item, mDatas);
        attend_detail.setAdapter(adapter);

        // Read back as Serializable and cast; it is null when BooksmainActivity opened this window
        // before its list loaded.
        ArrayList<SeriesBookV2> mDatasa = (ArrayList<SeriesBookV2>) getIntent().getSerializableExtra("seriesBookV2lList");
        adapter.setNewData(mDatasa);

        adapter.setOnChooseContentListener(position -> {
            Intent intent = new Intent("chooseBooks");
            // Sent as a string because the receiver parses it with Integer.parseInt; for example,
            // position 4 goes as "4".
            intent.putExtra("position",""+position);
            sendBroadcast(intent);
            finish();
        });

        fullLine.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
