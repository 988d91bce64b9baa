/*
 * Builds a screen with a two-image banner carousel, a search field and a tab bar over a pager of
 * child fragments. onCreateView inflates the layout once, keeps it, binds the views and calls
 * initData. initData connects the pager to the tabs, styles the first tab as selected, adjusts tab
 * widths after layout and requests the banner config. A successful response becomes two Banner
 * entries whose image addresses feed the carousel. A tap on a page opens that banner's link in a
 * web page activity, and visibility changes start or pause the carousel.
 */
package com.jallemex.seven.books.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.AppConfig;
import com.jallemex.bean.Result;
import com.jallemex.seven.R;
import com.jallemex.seven.books.adapter.SimpleFragmentPagerAdapter;
import com.jallemex.seven.books.bean.Banner;
import com.jallemex.seven.fragment.LazyFragment;
import com.jallemex.seven.search.SearchMain;
import com.jallemex.seven.search.SearchName;
import com.jallemex.seven.task.WebUrlPageActivity;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.MyTabLayout;
import com.jallemex.view.banner.MZBannerView;
import com.jallemex.view.banner.holder.MZViewHolder;
import com.jallemex.view.music.imageloader.frescohelper.FrescoHelper;
import com.jallemex.view.music.imageloader.frescoview.FrescoImageView;
import com.jallemex.view.util.DensityUtil;

import io.realm.Realm;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SeriesFragment extends LazyFragment {

    MZBannerView mNormalBanner;
    EditText edit_search;
    MyTabLayout mTabLayout;
    ViewPager mViewPager;

    /**
     * Holds the two banners built from each successful response. The carousel position indexes
     * into it, so the click handler and the success callback must keep the same order.
     */
    List<Banner> bannerList = new ArrayList<>(2);
    /**
     * Image addresses in the same order as bannerList, so carousel page i shows the image of
     * bannerList.get(i).
     */
    List<String> imgAddress = new ArrayList<>();

    Realm realm = null;
    Unbinder unbinder;
    private View view;
    /**
     * Last container given to onCreateView. Banner pages use it only as the parent for layout
     * params when they are inflated.
     */
    private ViewGroup containers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call. Later calls return the same view tree.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_series, container, false);
            ButterKnife.bind(this, view);
        }
        containers = container;
        // Binds on every call, including when the cached view is reused, because unbind in
        // onDestroyView nulls the bound fields. This keeps the Unbinder that onDestroyView
        // releases.
        unbinder = ButterKnife.bind(this, view);

        // Runs on every onCreateView, so the adapter, tab views, click listener and banner request
        // are all rebuilt each time.
        initData();
        return view;
    }

    private void initData() {
        realm = Realm.getDefaultInstance();
        edit_search.setTypeface(BaseApplication.typeface);

        // Uses the child fragment manager so the pager's pages are nested under this fragment.
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // Creates one tab per adapter page. The loop below then replaces each tab's content with a
        // custom view.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //设置tab之间的间距为5
        reflex(mTabLayout);

        // Only tab 0 gets the selected look: bold text, the select colour, a larger size and the
        // indicator drawable. The other tabs keep the layout_tab defaults.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = mTabLayout.getTabAt(i);
            if (tabAt != null) {
                tabAt.setCustomView(getTabView(i));
                TextView tvsimple = (TextView) tabAt.getCustomView().findViewById(R.id.tab_text);
                tvsimple.setTypeface(BaseApplication.typeface);
                if (i == 0) {
                    if (tabAt.getCustomView() == null) return;
                    tvsimple.getPaint().setFakeBoldText(true);
                    tvsimple.setTextColor(ContextCompat.getColor(getActivity(), R.color.tab_select));
                    // The dimension is in pixels. It is converted to a density-independent value
                    // because setTextSize(float) reads its argument in scaled units, not pixels.
                    float SelectTextSize = getResources().getDimension(R.dimen.sp_15);
                    tvsimple.setTextSize(DensityUtil.px2dip(getActivity(), SelectTextSize));
                    CommonUtils.setTextBold(tvsimple, true);
                    ImageView indicator = (ImageView) tabAt.getCustomView().findViewById(R.id.tab_indicator);
                    indicator.setBackgroundResource(R.drawable.tablayout_item_indicator);
                }
            }
        }

        // The position is checked against the list size because the list is empty until a response
        // arrives. A link of 4 characters or fewer, or null, is ignored.
        mNormalBanner.setBannerPageClickListener((bannerView, position) -> {
            if (bannerList != null && bannerList.size() > position) {
                Banner banner = bannerList.get(position);
                if (banner != null) {
                    String urlString = banner.getLink();
                    if (urlString != null && urlString.length() > 4) {
                        Intent intent = new Intent(getActivity(), WebUrlPageActivity.class);
                        intent.putExtra("webUrl", urlString);
                        intent.putExtra("title", "详情");
                        // NEW_TASK lets the activity start from this context, and
                        // EXCLUDE_FROM_RECENTS keeps the web page out of the recent-tasks list.
                        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    }
                }
            }

        });

        getBannerData();
    }

    /**
     * 网络获取banner数据
     */
    private void getBannerData() {
        // The body carries only flag = 8, and the request tag is an empty string.
        Map<String, Object> json = new HashMap<>();
        json.put("flag", 8);
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://api.books.example/app/api/ican/getIcanBanner", json, "", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            // Failures and errors leave the carousel and bannerList unchanged.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Result o) {
                // Only code 0 counts as success. obj is serialized back to JSON and parsed again
                // so the untyped payload becomes an AppConfig.
                if (o != null && o.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    String reads = gson.toJson(o.getObj());
                    AppConfig appConfig = gson.fromJson(reads, AppConfig.class);

                    // The list is cleared first so repeated responses don't pile up. The loop runs
                    // for i = 1 and i = 2: the first banner takes banner1/url1 and the second
                    // takes banner2/url2. Each image path is appended to the media host prefix.
                    bannerList.clear();
                    for (int i = 1; i < 3; i++) {
                        Banner banner = new Banner();
                        if (i == 1) {
                            banner.setUrl("https://media.books.example" + appConfig.getBanner1());
                            banner.setLink(appConfig.getUrl1());
                        } else {
                            banner.setUrl("https://media.books.example" + appConfig.getBanner2());
                            banner.setLink(appConfig.getUrl2());
                        }
                        bannerList.add(banner);
                    }
                    if (bannerList != null && bannerList.size() > 0) {
                        // Rebuilt in bannerList order so each page's image matches the link its
                        // click opens.
                        imgAddress.clear();
                        for (Iterator<Banner> iterator = bannerList.iterator(); iterator.hasNext(); ) {
                            Banner banner = iterator.next();
                            imgAddress.add(banner.getUrl());
                        }
                        // A response can arrive after unbind has nulled the banner view, so the
                        // null check skips setting pages then.
                        if (mNormalBanner != null) {
                            // The factory creates a new holder for each page.
                            mNormalBanner.setPages(imgAddress, () -> new BannerViewHolder());
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {

            }
        });

    }


    /**
     * 可见时开始轮播，不可见时暂停轮播
     */

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can be set before the views are bound, so each branch checks the banner for
        // null.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mNormalBanner != null) {
                mNormalBanner.start();
            }
        } else {
            if (mNormalBanner != null) {
                mNormalBanner.pause();
            }
        }
    }

    /**
     * Left empty: this fragment loads its data from onCreateView, not lazily.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HttpManager.getInstance().cancelTag("LEARN_BANNER");
        // Nulls the bound fields and detaches their click listeners. The next onCreateView binds
        // them again.
        unbinder.unbind();
    }

    /**
     * Called from the bindings for the search field and the screen view. Each one opens its own
     * search activity.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_search:
                startActivity(new Intent(getActivity(), SearchName.class));
                break;
            case R.id.screen:
                startActivity(new Intent(getActivity(), SearchMain.class));
                break;
        }
    }

    /**
     * 反射调整tab的宽度与间距
     */
    private void reflex(final TabLayout tabLayout) {
        // Posted so it runs after layout, when the tab strip children exist and text widths can be
        // read. Child 0 of the TabLayout is taken to be the strip.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    // The dp_5 pixel value is converted to dp and back to pixels through
                    // DensityUtil. The result becomes each tab's left margin.
                    float TabLayoutSpace = getResources().getDimension(R.dimen.dp_5);
                    int dp10 = DensityUtil.px2dip(getActivity(), TabLayoutSpace);
                    int left;
                    left = com.jallemex.view.util.DensityUtil.dip2px(tabLayout.getContext(), dp10);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is cleared so the width set below fully decides the tab's size.
                        tabView.setPadding(0, 0, 0, 0);

                        //测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // The width is 0 before the text is laid out. measure(0, 0) passes
                        // UNSPECIFIED specs, so the measured width is the text's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab的宽度与左间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // The tab is 1.6 times the text width, using integer arithmetic. For
                        // example, 100 px of text gives 160 px, and 101 px gives 808/5 = 161.
                        params.width = width * 8 / 5;
                        params.leftMargin = left;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inflates layout_tab with no parent. Only positions 0 to 3 get a label, so any other position
     * keeps the layout's default text.
     */
    private View getTabView(int currentPosition) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.layout_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.tab_text);
        if (currentPosition == 0) {
            textView.setText("原声绘本");
        } else if (currentPosition == 1) {
            textView.setText("动画视频");
        } else if (currentPosition == 2) {
            textView.setText("国际教材");
        } else if (currentPosition == 3) {
            textView.setText("校园同步");
        }
        return view;
    }


    /**
     * 轮播图的ViewHolder
     */
    private class BannerViewHolder implements MZViewHolder<String> {
        /**
         * Each holder keeps one image view, so createView must run before onBind for that holder.
         */
        private FrescoImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, containers,false);
            mImageView = (FrescoImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, String data) {
            // Loads the page's image address into the view and shows banner_bg as the placeholder
            // resource.
            FrescoHelper.loadFrescoImage(mImageView, data, R.mipmap.banner_bg, false);
        }
    }

}
