/*
 * Hosts two swipeable pages, a music page and a picture-book page, under a header with two tab
 * labels. initViews puts the pages into the shared list that the inner pager adapter reads.
 * Swiping and tapping a label both switch the page, recolour the labels and call visibleTool on
 * the PicBookMusicActivity instance, true for page 0 and false for page 1. The back label finishes
 * that activity.
 */
package com.jallemex.seven.music.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jallemex.BaseApplication;
import com.jallemex.seven.R;
import com.jallemex.seven.music.activity.PicBookMusicActivity;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.music.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class TabFragment extends BaseFragment {

    /**
     * Page order is fixed: index 0 is the music page, index 1 the picture-book page; the adapter
     * reads this list directly.
     */
    private final List<Fragment> list = new ArrayList();
    private Unbinder unbinder;
    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.back)
    IconFontTextView back;
    @BindView(R.id.english_music)
    TextView englishMusic;
    @BindView(R.id.listen_picbook)
    TextView listenPicbook;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initListeners();
        return view;
    }

    @Override
    public void initViews() {
        englishMusic.setTypeface(BaseApplication.typeface);
        listenPicbook.setTypeface(BaseApplication.typeface);
        text_title.setTypeface(BaseApplication.typeface);
        MainMusicFragment mainMusicFragment = new MainMusicFragment();
        LearnPicBookFragment learnPicBookFragment = new LearnPicBookFragment();
        Bundle args = new Bundle();
        // The picture-book page is given originId as a fragment argument.
        args.putString("originId", "animatedAudio");
        learnPicBookFragment.setArguments(args);
        // initViews runs on every onCreateView, so the list is cleared first to avoid adding the
        // two pages twice.
        list.clear();
        list.add(mainMusicFragment);
        list.add(learnPicBookFragment);
        // The child fragment manager ties the pages' lifecycles to this fragment rather than to
        // the activity.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);
        viewpager.setCurrentItem(0);
        // A limit of 2 covers both pages, so neither is torn down while the other is shown.
        viewpager.setOffscreenPageLimit(2);
    }

    @Override
    public void initListeners() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes mark the inactive label black; with two pages only positions 0 and 1
                // occur.
                if (position == 0) {
                    PicBookMusicActivity.getInstance().visibleTool(true);
                    englishMusic.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color));
                    listenPicbook.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                } else if (position == 1) {
                    PicBookMusicActivity.getInstance().visibleTool(false);
                    listenPicbook.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color));
                    englishMusic.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @OnClick({R.id.back, R.id.english_music, R.id.listen_picbook})
    public void onClick(View view) {
        // Taps mark the inactive label gray_8f, but setCurrentItem fires onPageSelected when the
        // page actually changes, which then sets it black; gray_8f stays only when the tapped tab
        // was already current.
        switch (view.getId()) {
            case R.id.back:
                PicBookMusicActivity.getInstance().finish();
                break;
            case R.id.english_music:
                PicBookMusicActivity.getInstance().visibleTool(true);
                englishMusic.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color));
                listenPicbook.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_8f));
                viewpager.setCurrentItem(0);
                break;
            case R.id.listen_picbook:
                PicBookMusicActivity.getInstance().visibleTool(false);
                listenPicbook.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_color));
                englishMusic.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_8f));
                viewpager.setCurrentItem(1);
                break;
        }
    }


    /**
     * Serves the fragments straight from list; FragmentPagerAdapter keeps created pages in the
     * fragment manager, so getItem is consulted only for positions not yet attached.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        private PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
