/*
 * Shows a portrait-only page hosting a single fragment in a pager. `initFragment` sets the title,
 * creates the fragment and wires back. `initAdapter` then wraps the fragment list in a
 * `FragmentAdapter` for the pager. Because the adapter reads the list, `initFragment` must run
 * first.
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
import com.jallemex.seven.fragment.HotRecommendFragment;

import java.util.ArrayList;
import java.util.List;

public class ShowActivity extends BaseActivity {
    ViewPager mMainViewPager;
    FragmentAdapter mFragmentAdapter;
    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.tasktitle)
    TextView taskTitle;

    Fragment hotRecommendFragment;
    /**
     * The order of this list is the page order: index 0 is the only page.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes ahead of
        // `setContentView`.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The orientation is locked to portrait for this screen regardless of device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.show_page);
        ButterKnife.bind(this);
        initFragment();
        initAdapter();
    }


    /**
     * 设置主视图fragment
     */
    private void initFragment() {
        taskTitle.setTypeface(BaseApplication.typeface);
        taskTitle.setText("朗读秀");
        hotRecommendFragment = new HotRecommendFragment();
        // This is the only fragment added, so the pager has exactly one page.
        mFragmentList.add(hotRecommendFragment);
        back.setOnClickListener(v -> finish());
    }

    private void initAdapter() {
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mMainViewPager.setAdapter(mFragmentAdapter);
        // The page-change listener methods are all empty, so page changes trigger nothing here.
        mMainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 监听Back键按下事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
