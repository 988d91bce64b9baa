/*
 * Adds nothing to the titled fragment adapter in this package; it pages fragments and returns
 * titles exactly as that adapter does.
 */
package com.jallemex.seven.books.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 视频系列的 Fragment 适配器，标题给 TabLayout 用
 */
public class VideoFragmentAdapter extends FragmentAdapter {

    public VideoFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
