/*
 * Shows a two-page ranking screen: a ViewPager holds a school ranking fragment at index 0 and a
 * class ranking fragment at index 1, and two tab TextViews switch between them. Both page
 * scrolling and tab clicks store the visible index in currentPosition and restyle the tabs through
 * finishTask or nfinishTask. The forward button opens a popup with week, month and total choices.
 * Picking one relabels the button and passes a flag string ("1", "2" or "0") to whichever fragment
 * currentPosition selects. The popup is built only when popupWindow is null, and its dismiss
 * listener clears the field so the next tap builds a new one.
 */
package com.jallemex.seven.Integral;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.Integral.fragment.RankClassFragment;
import com.jallemex.seven.Integral.fragment.RankSchoolFragment;
import com.jallemex.seven.R;
import com.jallemex.seven.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BaseActivity {
    /**
     * The add order in initFragment fixes the pager indices, school at 0 and class at 1, and every
     * currentPosition value and setCurrentItem call relies on that order.
     */
    private final List<Fragment> mFragmentList = new ArrayList<>();
    private final List<TextView> mButtonList   = new ArrayList<>();

    @BindView(R.id.tips) TextView tips;
    @BindView(R.id.school_ranking) TextView school_ranking;
    @BindView(R.id.class_ranking) TextView class_ranking;
    @BindView(R.id.main_view_pager) ViewPager mMainViewPager;
    @BindView(R.id.button_forward) TextView buttonForward;

    PopupWindow popupWindow;
    /**
     * 0 means the school page and 1 the class page; the popup menu handlers read this to pick
     * which fragment receives the flag.
     */
    int currentPosition = 0;    // 当前显示哪一个Fragment

    static {
        // Runs once when the class loads, so the setting is in place before any instance inflates
        // its layout or drawables.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  // 去除标题
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
        setContentView(R.layout.ranking_title);
        // Binding must follow setContentView so the views exist, and it must come before
        // initFragment, which uses tips and the tab views.
        ButterKnife.bind(this);

        // initFragment fills mFragmentList before initAdapter hands that list to the adapter.
        initFragment();
        initAdapter();
    }

    // 初始化两个Fragment Button
    private void initFragment() {
        tips.setVisibility(View.VISIBLE);
        RankClassFragment classFragment = new RankClassFragment();
        RankSchoolFragment schoolFragment = new RankSchoolFragment();
        mFragmentList.add(schoolFragment);
        mFragmentList.add(classFragment);
        mButtonList.add(school_ranking);
        mButtonList.add(class_ranking);

        // The lambda captures these two fragment instances, so menu choices reach the same objects
        // the pager shows; the up arrow is set here and the menu items set it back to the down
        // arrow.
        buttonForward.setOnClickListener(v -> {
            Drawable drawable = getResources().getDrawable(R.drawable.up_selec);
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            buttonForward.setCompoundDrawables(null, null, drawable,null);
            mOnMenuClick(v, classFragment, schoolFragment);
        });
    }

    // 初始化Adapter
    private void initAdapter() {
        // The adapter serves pages straight from mFragmentList, so its order decides which
        // fragment each index shows.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mMainViewPager.setAdapter(adapter);
        mMainViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost visible page, so when dragging from page 1 toward page
                // 0 it drops to 0 at once and the school tab lights up before the swipe settles,
                // while dragging from 0 toward 1 keeps it 0 until page 1 fills the screen.
                if(position == 1) {
                    finishTask();
                    currentPosition = 1;
                } else{
                    nfinishTask();
                    currentPosition = 0;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Butter Knife routes clicks on these three view ids to this one method.
     */
    @OnClick({R.id.back, R.id.school_ranking, R.id.class_ranking})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.class_ranking:
                // 切换到的界面为班级排行页
                mMainViewPager.setCurrentItem(1, false);
                // currentPosition is set here too, so a menu choice made right after the tap goes
                // to the class fragment.
                currentPosition = 1;
                finishTask();
                break;
            case R.id.school_ranking:
                mMainViewPager.setCurrentItem(0, false);
                currentPosition = 0;
                nfinishTask();
                break;
            default:
                break;
        }
    }

    // 弹出周榜/月榜/总榜菜单，选中后把flag交给当前页的Fragment
    private void mOnMenuClick(View v, RankClassFragment classFragment, RankSchoolFragment schoolFragment) {
        TextView week, month, all;
        // While a popup is open the field is non-null, so further taps on the forward button build
        // nothing.
        if(popupWindow == null){
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.integral_release_popup, null);
            week = (TextView) view.findViewById(R.id.week);
            week.setText("周榜");

            month = (TextView) view.findViewById(R.id.month);
            month.setText("月榜");

            all = (TextView) view.findViewById(R.id.all);
            all.setText("总榜");

            week.setOnClickListener(v1 -> {
                Drawable drawable1 = getResources().getDrawable(R.drawable.down_selec);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                buttonForward.setCompoundDrawables(null, null, drawable1,null);
                buttonForward.setText("周榜");

                popupWindow.dismiss();

                // For example, on the class page (currentPosition 1), choosing the week entry
                // calls classFragment.setFlag("1"); on the school page, schoolFragment gets "1".
                if(currentPosition == 1) {
                    // 向classFragment传递flag
                    classFragment.setFlag("1");
                } else {
                    schoolFragment.setFlag("1");
                }


            });
            // The month entry maps to flag "2" for the current page's fragment.
            month.setOnClickListener(v12 -> {
                Drawable drawable12 = getResources().getDrawable(R.drawable.down_selec);
                // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
                drawable12.setBounds(0, 0, drawable12.getMinimumWidth(), drawable12.getMinimumHeight());
                buttonForward.setCompoundDrawables(null, null, drawable12,null);
                buttonForward.setText("月榜");

                popupWindow.dismiss();
                if(currentPosition == 1) {
                    // 向classFragment传递flag
                    classFragment.setFlag("2");
                } else {
                    schoolFragment.setFlag("2");
                }
            });
            // The total entry maps to flag "0" for the current page's fragment.
            all.setOnClickListener(v13 -> {
                Drawable drawable13 = getResources().getDrawable(R.drawable.down_selec);
                drawable13.setBounds(0, 0, drawable13.getMinimumWidth(), drawable13.getMinimumHeight());
                buttonForward.setCompoundDrawables(null, null, drawable13,null);
                buttonForward.setText("总榜");

                popupWindow.dismiss();
                if(currentPosition == 1) {
                    // 向classFragment传递flag
                    classFragment.setFlag("0");
                } else {
                    schoolFragment.setFlag("0");
                }
            });

            // The popup wraps its content and is created focusable; it is placed below the anchor,
            // shifted right by half the anchor's layout width and down 5 pixels.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
            popupWindow.showAsDropDown(v,v.getLayoutParams().width /2, 5);
            // Resetting the field on dismiss is what lets the next forward tap build and show a
            // fresh popup.
            popupWindow.setOnDismissListener(() -> popupWindow = null);
        }
    }

    /**
     * Styles the tabs for the class page: the class tab gets the selected right background and
     * white text, and the school tab gets the plain left background and main-color text.
     */
    private void finishTask() {
        TextView rb_school = (TextView)findViewById(R.id.school_ranking);
        TextView rb_class = (TextView)findViewById(R.id.class_ranking);
        rb_school.setBackgroundResource(R.mipmap.ic_nav_left);     //设置滑动后的Button背景
        rb_class.setBackgroundResource(R.mipmap.ic_nav_right_s);      //设置滑动后的Button背景
        Resources resource = this.getBaseContext().getResources();
        ColorStateList white = resource.getColorStateList(R.color.white);
        ColorStateList mainColor = resource.getColorStateList(R.color.main_color);
        rb_school.setTextColor(mainColor);
        rb_class.setTextColor(white);
    }

    /**
     * Mirror of finishTask for the school page: the school tab gets the selected left background
     * and white text, and the class tab turns main-color.
     */
    private void nfinishTask() {
        TextView rb_school = (TextView)findViewById(R.id.school_ranking);
        TextView rb_class = (TextView)findViewById(R.id.class_ranking);
        rb_school.setBackgroundResource(R.mipmap.ic_nav_left_s);     //设置滑动后的Button背景
        rb_class.setBackgroundResource(R.mipmap.ic_nav_right);      //设置滑动后的Button背景
        Resources resource = this.getBaseContext().getResources();
        ColorStateList white = resource.getColorStateList(R.color.white);
        ColorStateList mainColor = resource.getColorStateList(R.color.main_color);
        rb_school.setTextColor(white);
        rb_class.setTextColor(mainColor);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity and returns false without calling super; any other key drops
        // the popupWindow reference without dismissing it, so the next forward tap builds another
        // popup.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }else {
            popupWindow = null;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the same constant whatever was chosen in the menu.
     */
    public String getFlag() {
        return "hello";
    }
}
