/*
 * Shows the video dubbing screen: a title bar with a back icon above a ViewPager that holds a
 * single DubbingFragment. onCreate sets up the window and binds the views. It then builds the
 * fragment list before handing it to FragmentAdapter, so the adapter starts with its one page.
 * Both the back icon and the hardware back key just finish the activity.
 */
package com.jallemex.seven.my;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jallemex.BaseApplication;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.adapter.FragmentAdapter;
import com.jallemex.seven.task.fragment.DubbingFragment;

import java.util.ArrayList;
import java.util.List;

public class DubbingActivity extends BaseActivity {
    @BindView(R.id.taskTitle)
    TextView taskTitle;
    @BindView(R.id.back)
    ImageView back; // 返回

    Fragment dubbingFragment;           // 视频配音
    @BindView(R.id.mMainViewPager)
    ViewPager mMainViewPager;
    FragmentAdapter mFragmentAdapter;
    /**
     * Pages shown by the ViewPager, in order; only initFragment adds to it, so it holds exactly
     * one fragment.
     */
    private final List<Fragment> mFragmentList = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, or Android throws; it removes
        // the system title so the layout's own title bar is the only one.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.show_page);
        // ButterKnife.bind fills the @BindView fields, so it must follow setContentView and
        // precede initFragment and initAdapter, which use taskTitle, back and mMainViewPager.
        ButterKnife.bind(this);
        // initFragment must run first because it fills mFragmentList, which initAdapter passes to
        // the adapter.
        initFragment();
        initAdapter();
    }

    private void initFragment() {
        taskTitle.setTypeface(BaseApplication.typeface);
        taskTitle.setText("视频配音");
        dubbingFragment = new DubbingFragment();
        mFragmentList.add(dubbingFragment);
        // Tapping the back icon closes the screen the same way the hardware back key does in
        // onKeyDown.
        back.setOnClickListener(v -> {
            finish();
        });
    }

    private void initAdapter() {
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mMainViewPager.setAdapter(mFragmentAdapter);
        mMainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int currentPosition, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int currentPosition) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            // For the back key, super.onKeyDown is skipped, so this finish() is what closes the
            // screen; every other key falls through to the default handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
