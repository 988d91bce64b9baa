/*
 * Serves a fixed list of fragments to a ViewPager by position and takes the page count from the
 * list size.
 */
package com.jallemex.seven.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference. getItem indexes it directly, so a position at or past its size throws
     * IndexOutOfBoundsException. The pager needs notifyDataSetChanged after the list changes.
     */
    private final List<Fragment> fragmentList;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    // 切走的页面不销毁视图：各页面缓存自己的根视图，广告、广播回调在切走后仍会用到绑定的控件
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
