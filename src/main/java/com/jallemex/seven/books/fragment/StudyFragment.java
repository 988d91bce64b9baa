/*
 * Builds the study page: a two-image banner, lifetime totals for reading time, sentences, words
 * and chapters, and recent days of use in a non-scrolling list. onCreateView binds the views
 * through ButterKnife and keeps the Unbinder. initData then sets typefaces, the adapter and banner
 * click handling and schedules the first banner load, while pull-to-refresh reloads only the
 * banner. Each time the page becomes visible, setUserVisibleHint fetches the day list and the
 * totals and starts the banner, pausing it when hidden. onDestroyView cancels requests tagged
 * "LEARN_BANNER" and releases the bindings.
 */
package com.jallemex.seven.books.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.AppConfig;
import com.jallemex.bean.Result;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.R;
import com.jallemex.seven.books.CollectionListActivity;
import com.jallemex.seven.books.LearnDataListActivity;
import com.jallemex.seven.books.adapter.DataAdapter;
import com.jallemex.seven.books.bean.Banner;
import com.jallemex.seven.books.bean.UseDay;
import com.jallemex.seven.fragment.LazyFragment;
import com.jallemex.seven.my.DubbingActivity;
import com.jallemex.seven.task.AllTaskActivity;
import com.jallemex.seven.task.GamePageActivity;
import com.jallemex.seven.task.WebUrlPageActivity;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.banner.MZBannerView;
import com.jallemex.view.banner.holder.MZViewHolder;
import com.jallemex.view.music.imageloader.frescohelper.FrescoHelper;
import com.jallemex.view.music.imageloader.frescoview.FrescoImageView;
import com.jallemex.view.music.widget.Toasty;

import io.realm.Realm;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class StudyFragment extends LazyFragment {
    private View view;
    Unbinder unbinder;
    TextView text_title;

    TextView all_data;
    TextView time;
    TextView all_chapter;
    TextView chapter;
    TextView all_sentence;
    TextView sentence;

    TextView all_word;
    TextView word;

    TextView date_text;
    TextView time_text;
    TextView sentence_text;
    TextView chapter_text;

    MZBannerView mNormalBanner;
    SwipeRefreshLayout refreshLayout;

    TextView dubbingText;
    TextView talkText;
    TextView showText;
    TextView pkText;

    RecyclerView data_list;
    TextView view_more;

    private DataAdapter dataAdapter;

    /**
     * Banners built by getBannerData, in display order; the click handler indexes it by page
     * position, so it must stay aligned one-to-one with imgAddress.
     */
    List<Banner> bannerList = new ArrayList<>(2);
    /**
     * Image URLs handed to the banner view, rebuilt from bannerList on each code-0 banner
     * response.
     */
    List<String> imgAddress = new ArrayList<>();

    /**
     * Rows shown by dataAdapter; getData replaces the reference with each parsed page.
     */
    List<UseDay> useDayList = new ArrayList<>();
    /**
     * Row count of the last page loaded; a value of 15, the requested page size, shows the "more"
     * link.
     */
    int currentCount = 0;
    /**
     * Default Realm instance, opened in initData.
     */
    Realm realm = null;

    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 视图只在首次创建时加载
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_study, container, false);
            ButterKnife.bind(this, view);
        }

        // The returned Unbinder is what onDestroyView uses to clear the bound fields and click
        // listeners.
        unbinder = ButterKnife.bind(this, view);

        initData();
        initListeners();
        return view;
    }

    public void initListeners() {
        // Refresh reloads only the banner; the success path of getBannerData is what stops the
        // spinner.
        refreshLayout.setOnRefreshListener(() -> getBannerData());
    }

    /**
     * Runs when visibility changes: becoming visible refetches the day list and the totals and
     * restarts banner autoplay, becoming hidden pauses it. mNormalBanner is null-checked because
     * it is set only while views are bound.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getData();
            selectAll();
            if (null != mNormalBanner) {
                mNormalBanner.start();
            }
        } else {
            if (null != mNormalBanner) {
                mNormalBanner.pause();
            }
        }
    }

    private void initData() {
        // The Realm instance is obtained first; the shared BaseApplication.typeface is then
        // applied to the title, the four feature labels and the statistic labels.
        realm = Realm.getDefaultInstance();
        text_title.setTypeface(BaseApplication.typeface);
        dubbingText.setTypeface(BaseApplication.typeface);
        talkText.setTypeface(BaseApplication.typeface);
        showText.setTypeface(BaseApplication.typeface);
        pkText.setTypeface(BaseApplication.typeface);

        all_data.setTypeface(BaseApplication.typeface);
        time.setTypeface(BaseApplication.typeface);
        all_chapter.setTypeface(BaseApplication.typeface);
        chapter.setTypeface(BaseApplication.typeface);
        all_sentence.setTypeface(BaseApplication.typeface);
        sentence.setTypeface(BaseApplication.typeface);
        all_word.setTypeface(BaseApplication.typeface);
        word.setTypeface(BaseApplication.typeface);

        date_text.setTypeface(BaseApplication.typeface);
        time_text.setTypeface(BaseApplication.typeface);
        sentence_text.setTypeface(BaseApplication.typeface);
        chapter_text.setTypeface(BaseApplication.typeface);
        // The "more" link opens the full learning-data list; getData shows the link only when a
        // full page came back.
        view_more.setOnClickListener((v) -> {
            startActivity(new Intent(getActivity(), LearnDataListActivity.class));
        });

        dataAdapter = new DataAdapter(R.layout.data_item, useDayList);
        dataAdapter.setHasStableIds(true);
        // Vertical scrolling is switched off so the list never scrolls on its own inside the page.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false; //禁止列表自身滚动
            }
        };
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        data_list.setLayoutManager(manager);
        data_list.setAdapter(dataAdapter);
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
        // The first banner load is posted 300 ms later and skipped if unbind has nulled
        // refreshLayout in the meantime.
        refreshLayout.postDelayed(() -> {
            if (null != refreshLayout) {
                getBannerData();
            }
        }, 300);
        text_title.setText("学习圈");
        // A page click looks up bannerList by position and opens the link in WebUrlPageActivity
        // with the new-task and exclude-from-recents flags. A missing banner, or a link that is
        // null or four characters or shorter, does nothing. For example, a null url4 from the
        // server makes the second page inert.
        mNormalBanner.setBannerPageClickListener((view, i) -> {
            if (null != bannerList && bannerList.size() > i) {
                Banner banner = bannerList.get(i);
                if (null != banner) {
                    String link = banner.getLink();
                    if (null != link && link.length() > 4) {
                        Intent intent = new Intent(getActivity(), WebUrlPageActivity.class);
                        intent.putExtra("webUrl", link);
                        intent.putExtra("title", "详情");
                        intent.setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        getActivity().startActivity(intent);
                    }
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the "LEARN_BANNER" tag drops an in-flight selectAll request, which carries
        // that tag; unbind() then nulls the bound views, and it throws if run a second time.
        HttpManager.getInstance().cancelTag("LEARN_BANNER");
        unbinder.unbind();
    }

    /**
     * Click handler that the binding class wires to the dubbing, talk, show and go_pk views. The
     * first three open their activities, while go_pk only shows a toast saying the season has
     * ended.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dubbing: {
                startActivity(new Intent(getActivity(), DubbingActivity.class));
            }
            break;
            case R.id.talk: {
                startActivity(new Intent(getActivity(), CollectionListActivity.class));
            }
            break;
            case R.id.show: {
                startActivity(new Intent(getActivity(), AllTaskActivity.class));
            }
            break;
            case R.id.go_pk: {
                Toasty.success(BaseApplication.sContext, "本赛季已经结束，下个赛季见！").show();
            }
            break;
        }
    }

    private void getGameParam() {
        HashMap<String, Object> map = new HashMap<>();
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://www.readingapp.example/app/api/ican/getIcanUser", map, "",
                new TsHttpCallback() {

                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Toasty.error(BaseApplication.sContext, "登录失败，请联系客服处理!").show();
                    }

                    @Override
                    public void onSuccess(Response res, Result result) {
                        if (result.getCode() == 0) {
                            Gson gson = CommonUtils.createGson();
                            String json = gson.toJson(result.getObj());
                            Intent intent = new Intent(getActivity(), GamePageActivity.class);
                            intent.putExtra("param", json);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(Response res, String errorMsg) {
                        Toasty.error(BaseApplication.sContext, "登录失败，请联系客服处理!").show();
                    }
                });
    }

    /**
     * Requests banner configuration with flag 8 and builds two Banner entries from the parsed
     * AppConfig.
     */
    private void getBannerData() {
        Map<String, Object> map = new HashMap<>();
        map.put("flag", 8);

        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://www.readingapp.example/app/api/ican/getIcanBanner", map, "",
                new TsHttpCallback() {

                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onSuccess(Response res, Result result) {
                        if (null != result) {
                            if (result.getCode() == 0) {
                                Gson gson = CommonUtils.createGson();
                                String json = gson.toJson(result.getObj());
                                AppConfig appConfig = gson.fromJson(json, AppConfig.class);
                                bannerList.clear();
                                // Two passes: i == 1 uses banner3 and url3, and i == 2 uses
                                // banner4 and url4, with each image path prefixed by the media
                                // host.
                                for (int i = 1; i < 3; i++) {
                                    Banner banner = new Banner();
                                    if (i == 1) {
                                        banner.setUrl("https://media.readingapp.example" + appConfig.getBanner3());
                                        banner.setLink(appConfig.getUrl3());
                                    } else {
                                        banner.setUrl("https://media.readingapp.example" + appConfig.getBanner4());
                                        banner.setLink(appConfig.getUrl4());
                                    }
                                    bannerList.add(banner);
                                }
                                // bannerList holds two entries at this point, so this branch runs
                                // on every code-0 response; the URL list is rebuilt in the same
                                // order, keeping positions aligned for the click handler.
                                if (null != bannerList && bannerList.size() > 0) {
                                    imgAddress.clear();
                                    for (Banner banner : bannerList) {
                                        imgAddress.add(banner.getUrl());
                                    }

                                    if (null != mNormalBanner) {
                                        // setPages receives a factory rather than a holder, so the
                                        // banner can create a BannerViewHolder whenever it needs
                                        // one.
                                        mNormalBanner.setPages(imgAddress, () -> new BannerViewHolder());
                                    }
                                }
                            }
                            // The spinner stops for any non-null result, whatever its code.
                            if (null != refreshLayout) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Response res, String errorMsg) {

                    }
                });
    }

    /**
     * Fetches lifetime totals and fills the time, sentence, word and chapter figures; the request
     * carries the "LEARN_BANNER" tag that onDestroyView cancels.
     */
    private void selectAll() {
        HashMap<String, Object> map = new HashMap<>();
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://www.readingapp.example/app/api/ican/selectAll", map, "LEARN_BANNER",
                new TsHttpCallback() {

                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onSuccess(Response res, Result result) {
                        if (null != result && result.getCode() == 0) {
                            Gson gson = CommonUtils.createGson();
                            String json = gson.toJson(result.getObj());
                            UseDay useDay1 = gson.fromJson(json, UseDay.class);
                            if (useDay1 != null) {
                                Long readCountTime = useDay1.getReadCountTime();
                                Long value = readCountTime == null ? 0 : readCountTime;
                                // readCountTime is scaled by 10 to milliseconds, then split into
                                // whole hours and leftover minutes, with seconds dropped. For
                                // example, 450000 gives 4,500,000 ms, which is 4500 s, so hour is
                                // 1 and minute is (4500 - 3600) / 60 = 15, shown as "1时15分".
                                int totalTime = value.intValue() * 10;
                                int hour = totalTime / 1000 / 60 / 60;
                                int minute = (totalTime / 1000 - (hour * 60 * 60)) / 60;
                                String timeText;
                                // With hours, the text is "N时" plus "M分" when minutes are nonzero;
                                // with no hours but some minutes, it is just "M分"; with neither,
                                // it is "0". For example, 3000 gives 30 s and so shows "0".
                                if (hour > 0) {
                                    timeText = hour + "时";
                                } else {
                                    timeText = minute > 0 ? "" : "0";
                                }
                                if (minute > 0) {
                                    timeText += minute + "分";
                                }
                                all_data.setText(timeText);
                                // The formatted time is also stored under the "allTime" key in
                                // shared preferences.
                                SharedPreferencesUtils.setParam(getActivity(), "allTime", timeText);
                                Double sentenceKey = useDay1.getSentence() == null ? 0.0 : useDay1.getSentence().doubleValue();
                                String sentenceKeyText = "" + sentenceKey;
                                // Cutting the Double text at its dot keeps the integer digits, so
                                // 12.0 becomes "12".
                                sentenceKeyText = sentenceKeyText.substring(0, sentenceKeyText.indexOf("."));
                                all_sentence.setText(sentenceKeyText);
                                // Words are counted as five per sentence, so 12 sentences show 60.
                                all_word.setText("" + sentenceKey.intValue() * 5);
                                Double chapter = useDay1.getChapter() != null ? useDay1.getChapter().doubleValue() : 0.0;
                                String chapterText = "" + chapter;
                                // The chapter count is trimmed the same way, so 3.0 shows "3".
                                chapterText = chapterText.substring(0, chapterText.indexOf("."));
                                all_chapter.setText(chapterText);
                            }
                        }
                    }

                    @Override
                    public void onError(Response res, String errorMsg) {

                    }
                });
    }

    /**
     * Loads the first page (pageNo 0, 15 rows, type "0") of daily use records for the list.
     */
    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "0");
        map.put("pageNo", 0);
        map.put("pageSize", 15);
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://www.readingapp.example/app/api/ican/selectUseDayList", map,
                "HOTRECOOMD_ALL_SHOWPAGE", new TsHttpCallback() {

                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onSuccess(Response res, Result result) {
                        if (result.getCode() == 0) {
                            Gson gson = CommonUtils.createGson();
                            String resultJson = gson.toJson(result.getObj());
                            Type type = new TypeToken<List<UseDay>>() {
                            }.getType();
                            // A null parse becomes an empty list so the adapter is always handed a
                            // list.
                            useDayList = gson.fromJson(resultJson, type);
                            if (useDayList == null) {
                                useDayList = new ArrayList<>();
                            }
                            currentCount = useDayList.size();
                            dataAdapter.setNewData(useDayList);
                            // An empty page installs and shows the view_data_empty layout inside
                            // data_list. A non-empty page hides an empty view left by an earlier
                            // empty load, found through getEmptyViewCount() == 1.
                            if (useDayList.size() == 0) {
                                dataAdapter.setEmptyView(R.layout.view_data_empty, data_list);
                                dataAdapter.getEmptyView().setVisibility(View.VISIBLE);
                            } else if (dataAdapter.getEmptyViewCount() == 1) {
                                dataAdapter.getEmptyView().setVisibility(View.GONE);
                            }
                            // Exactly 15 rows means the page came back full, so the "more" link is
                            // shown; any other count hides it.
                            if (currentCount == 15) {
                                view_more.setVisibility(View.VISIBLE);
                            } else {
                                view_more.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response res, String errorMsg) {

                    }
                });
    }

    /**
     * 默认的 Banner 的 Holder
     */
    private static class BannerViewHolder implements MZViewHolder<String> {
        /**
         * Set in createView and read in onBind, so createView must run first on a holder.
         */
        private FrescoImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局文件
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (FrescoImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        /**
         * data is one entry of imgAddress; it is loaded into the image view this holder created.
         */
        @Override
        public void onBind(Context context, int position, String data) {
            // 数据绑定
            FrescoHelper.loadFrescoImage(mImageView, data, R.mipmap.banner_bg, false);
        }
    }
}
