/*
 * Pages a fixed list of ready-made views. Each page's key object is the view itself: it is added
 * to the container when shown and removed when the pager drops it.
 */
package com.jallemex.seven.books.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 交付页面（每页一张图）的翻页适配器
 */
public class PreReleasePagerAdapter extends PagerAdapter {

    private final List<View> viewList;

    public PreReleasePagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as the key, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        // A view can have only one parent, so destroyItem must have removed it before the same
        // position is shown again; otherwise addView throws.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
