/*
 * Pages through a fixed list of views that are built elsewhere. The page count is the list size,
 * and each page's key object is the view itself, so isViewFromObject compares by identity.
 * instantiateItem adds the view at that position to the container and destroyItem removes it
 * again. A view must therefore have no other parent when its page is created.
 */
package com.jallemex.seven.music.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 播放页 ViewPager 适配器（专辑页、歌词页）
 */
public class PlayPagerAdapter extends PagerAdapter {

    private final List<View> views;

    public PlayPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }
}
