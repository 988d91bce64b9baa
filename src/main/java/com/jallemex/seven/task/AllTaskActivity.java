/*
 * Shows two task lists in a ViewPager, with unfinished tasks on page 0 and finished tasks on page
 * 1, and two header text views acting as tabs. onCreate binds the layout's views, builds the
 * fragment list and then hands that list to the pager adapter, so the list must be filled before
 * initAdapter runs. Tab clicks jump the pager without animation. Both clicks and pager scrolling
 * restyle the headers through finishTask or nfinishTask. The back key and the back view each just
 * finish the activity.
 */
package com.jallemex.seven.task;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallemex.BaseApplication;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.adapter.FragmentAdapter;
import com.jallemex.seven.task.fragment.FinishTaskFragment;
import com.jallemex.seven.task.fragment.NFinishTaskFragment;

import java.util.ArrayList;
import java.util.List;

public class AllTaskActivity extends BaseActivity {

    /**
     * Order matters: index 0 is the unfinished fragment and index 1 the finished one, matching the
     * page numbers used by onClick and the scroll listener.
     */
    private final List<Fragment> mFragmentList = new ArrayList<Fragment>();

    /**
     * Filled from R.id.task_view by ButterKnife.bind, and null until onCreate has bound it.
     */
    ViewPager mMainViewPager;

    TextView ncomplete;

    TextView complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since the platform rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setContentView(R.layout.task_title_chose);
        // Binding must follow setContentView because the binding searches the window's decor view
        // for the ids.
        ButterKnife.bind(this);
        initFragment();
        initAdapter();
    }

    private void initFragment() {
        // The header text views are already bound here, so they get the application-wide typeface
        // before the fragments are created.
        ncomplete.setTypeface(BaseApplication.typeface);
        complete.setTypeface(BaseApplication.typeface);

        FinishTaskFragment finishTaskFragment = new FinishTaskFragment();
        NFinishTaskFragment mNFinishTaskFragment = new NFinishTaskFragment();
        mFragmentList.add(mNFinishTaskFragment);
        mFragmentList.add(finishTaskFragment);
    }

    private void initAdapter() {

        FragmentAdapter mFragmentAdapter = new FragmentAdapter(
                getSupportFragmentManager(), mFragmentList);
        mMainViewPager.setAdapter(mFragmentAdapter);

        // onPageScrolled fires repeatedly during a drag with the left-hand page index, so the tab
        // style tracks the page being scrolled from or settled on. onPageSelected and
        // onPageScrollStateChanged do nothing.
        mMainViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only two pages exist, so position 1 means the finished page and anything else
                // means the unfinished page.
                if (position==1){
                    finishTask();
                }else{
                    nfinishTask();
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }

    /**
     * Receives clicks for back, ncomplete and complete, wired up by the view binding; any other id
     * falls through the switch and does nothing.
     */
    public void onClick(View v) {
        int Id = v.getId();
        switch (Id) {
            case R.id.back:
                finish();
                break;
            case R.id.ncomplete:
                // Passing false skips the page animation, and the header style is applied directly
                // rather than left to the scroll callbacks.
                mMainViewPager.setCurrentItem(0,false);
                nfinishTask();
                break;
            case R.id.complete:
                mMainViewPager.setCurrentItem(1,false);
                finishTask();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity and returns false; only other key codes reach the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Marks the finished tab as selected: the right header gets the "_s" background and white
     * text, and the left header gets the plain background and main_color text. nfinishTask is the
     * mirror image, so a change to one should be made to both.
     */
    private void finishTask() {
        TextView ncomplete = (TextView) findViewById(R.id.ncomplete);
        TextView complete = (TextView) findViewById(R.id.complete);

        ncomplete.setBackgroundResource(R.mipmap.ic_nav_left);
        complete.setBackgroundResource(R.mipmap.ic_nav_right_s);
        //设置文字颜色
        Resources resource = (Resources) getBaseContext().getResources();
        ColorStateList csl = (ColorStateList) resource.getColorStateList(R.color.white);
        ColorStateList csl1 = (ColorStateList) resource.getColorStateList(R.color.main_color);
        ncomplete.setTextColor(csl1);
        complete.setTextColor(csl);
    }

    private void nfinishTask() {
        TextView ncomplete = (TextView) findViewById(R.id.ncomplete);
        TextView complete = (TextView) findViewById(R.id.complete);

        ncomplete.setBackgroundResource(R.mipmap.ic_nav_left_s);
        complete.setBackgroundResource(R.mipmap.ic_nav_right);
        //设置文字颜色
        Resources resource = (Resources) getBaseContext().getResources();
        ColorStateList csl = (ColorStateList) resource.getColorStateList(R.color.white);
        ColorStateList csl1 = (ColorStateList) resource.getColorStateList(R.color.main_color);
        ncomplete.setTextColor(csl);
        complete.setTextColor(csl1);
    }

    private void goDetail(){
        startActivity(new Intent(AllTaskActivity.this,NewTaskDetailActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
