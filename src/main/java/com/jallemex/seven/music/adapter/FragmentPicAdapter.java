/*
 * Supplies the pages of a series picture-book pager. Each page is a prebuilt
 * SeriesPicBooksFragment taken from the given list. Before a page is returned, it is handed the
 * origin id and the series id of the matching series. Its title comes from the parallel titles
 * list.
 */
package com.jallemex.seven.music.adapter;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jallemex.seven.music.bean.AssortmentSeries;
import com.jallemex.seven.music.fragment.SeriesPicBooksFragment;

import java.util.List;

/**
 * 系列绘本分页适配器
 */
public class FragmentPicAdapter extends FragmentStatePagerAdapter {

    /**
     * Fragments, titles and series are all read by the same position, so the three lists must line
     * up; the page count comes from the fragment list alone.
     */
    private final List<SeriesPicBooksFragment> mFragments;
    private final List<String> mTitles;
    private final List<AssortmentSeries> assortmentSeriesList;
    private final String originId;

    public FragmentPicAdapter(FragmentManager fm, List<SeriesPicBooksFragment> fragments, List<String> titles, List<AssortmentSeries> assortmentSeriesList, String originId) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
        this.assortmentSeriesList = assortmentSeriesList;
        this.originId = originId;
    }

    @Override
    public SeriesPicBooksFragment getItem(int position) {
        SeriesPicBooksFragment seriesPicBooksFragment = mFragments.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("originId", originId);
        bundle.putString("seriesId", assortmentSeriesList.get(position).getSeriesId());
        // The arguments bundle is built fresh each time the pager asks for this page.
        seriesPicBooksFragment.setArguments(bundle);
        return seriesPicBooksFragment;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
