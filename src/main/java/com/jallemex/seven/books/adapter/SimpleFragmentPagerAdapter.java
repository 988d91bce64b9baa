/*
 * Supplies four pager tabs whose pages are all NewStandardFragment instances, differing only in
 * the "originId" argument each one receives; the tab count and titles come from one array, and the
 * switch picks the argument by position.
 */
package com.jallemex.seven.books.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jallemex.seven.books.fragment.NewStandardFragment;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * The order must match the switch in getItem: index 0 pairs with "standardBooks", 1 with
     * "animatedAudio", 2 with "trainingClass" and 3 with "publicBooks".
     */
    private final String[] tabTitles = {"原声绘本","动画视频","国际教材","校园同步"};

    public SimpleFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position){
            case 0:
                fragment = new NewStandardFragment();
                Bundle bundle = new Bundle();
                bundle.putString("originId", "standardBooks");
                fragment.setArguments(bundle);
                break;
            case 1:// 动画视频
                fragment = new NewStandardFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("originId", "animatedAudio");
                fragment.setArguments(bundle2);
                break;
            case 2:// 国际教材
                fragment = new NewStandardFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putString("originId", "trainingClass");
                fragment.setArguments(bundle3);
                break;
            // Position 3, and any position past the explicit cases, gets "publicBooks"; getCount
            // limits positions to 0 through 3.
            default:
                fragment = new NewStandardFragment();
                Bundle bundle4 = new Bundle();
                bundle4.putString("originId", "publicBooks");
                fragment.setArguments(bundle4);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Four tabs; adding a title adds a tab that falls into the default case unless a matching
        // case is added.
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

}
