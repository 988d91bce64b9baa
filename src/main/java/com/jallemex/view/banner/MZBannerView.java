/*
 * Shows a paging banner whose pages are built by holders from a creator. It loops through the data
 * by giving the pager many virtual pages, auto-advances every 3 seconds while playing, and reports
 * page taps with the real data index. setPages installs a new adapter and jumps to the middle of
 * the virtual range. start and pause control the self-reposting loopRunnable, and touches and
 * detaching also remove it. isPlaying records whether the loop should resume after a touch ends.
 */
package com.jallemex.view.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jallemex.view.banner.holder.MZHolderCreator;
import com.jallemex.view.banner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：循环翻页、自动播放、页面点击
 */
public class MZBannerView<T> extends FrameLayout {
    private static final int DELAY_TIME = 3000;
    /**
     * With more than one item the adapter reports size × 500 pages, e.g. 2000 for 4 items.
     */
    private static final int LOOP_FACTOR = 500;//循环用的虚拟页数倍数

    private final ViewPager viewPager;
    private List<T> datas = new ArrayList<>();
    private MZHolderCreator<? extends MZViewHolder<T>> holderCreator;
    private BannerPageClickListener bannerPageClickListener;
    private boolean isPlaying;

    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable re-posts itself every time, even with one item, but turns the page only
            // when there are at least two.
            if (datas.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            postDelayed(this, DELAY_TIME);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPages(List<T> datas, MZHolderCreator<? extends MZViewHolder<T>> holderCreator) {
        this.datas = datas;
        this.holderCreator = holderCreator;
        viewPager.setAdapter(new BannerAdapter());
        // Starting at size × 250, e.g. 1000 for 4 items, lands on real item 0 with many pages
        // available either way. With one item or none, the pager starts at 0 without looping.
        viewPager.setCurrentItem(datas.size() > 1 ? datas.size() * LOOP_FACTOR / 2 : 0, false);
    }

    public void setBannerPageClickListener(BannerPageClickListener bannerPageClickListener) {
        this.bannerPageClickListener = bannerPageClickListener;
    }

    /**
     * 开始自动播放
     */
    public void start() {
        isPlaying = true;
        // Removing first keeps repeated start calls from queuing several loops.
        removeCallbacks(loopRunnable);
        postDelayed(loopRunnable, DELAY_TIME);
    }

    /**
     * 暂停自动播放
     */
    public void pause() {
        isPlaying = false;
        removeCallbacks(loopRunnable);
    }

    //手指按住时不自动翻页
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // A press removes the pending page turn. Lift or cancel re-posts it with the full delay,
        // but only while started and not paused.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(loopRunnable);
            if (action != MotionEvent.ACTION_DOWN && isPlaying) {
                postDelayed(loopRunnable, DELAY_TIME);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching stops paging but leaves isPlaying as it was.
        removeCallbacks(loopRunnable);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // With 0 or 1 item the count is the real size, so instantiateItem never takes a modulo
            // by zero.
            return datas.size() > 1 ? datas.size() * LOOP_FACTOR : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Virtual positions map back to the data, e.g. position 1003 with 4 items is item 3.
            final int realPosition = position % datas.size();
            // Each instantiated page gets a fresh holder and view; destroyItem only removes the
            // view.
            MZViewHolder<T> holder = holderCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), realPosition, datas.get(realPosition));
            // realPosition is captured per page, so the click listener reports the data index
            // rather than the virtual position.
            view.setOnClickListener(v -> {
                if (bannerPageClickListener != null) {
                    bannerPageClickListener.onPageClick(v, realPosition);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }
}
