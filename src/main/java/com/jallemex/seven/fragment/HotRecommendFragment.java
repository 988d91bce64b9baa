/*
 * Shows a paged list of reading-show entries fetched from the server, starting the first fetch
 * only once the fragment is both visible and has built its view. onCreateView builds and wires the
 * list once, then calls lazyLoad, which LazyFragment also calls whenever the page becomes visible.
 * The isPrepared and isLoaded flags let only the first of those calls start a fetch. getData
 * serves both pull-to-refresh (page 0, replaces the list) and load-more (next page, appends).
 * Every callback path stops the spinner and turns load-more back on.
 */
package com.jallemex.seven.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.bean.ShowBean;
import com.jallemex.seven.R;
import com.jallemex.seven.adapter.RecommendViewAdapter;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 朗读秀：其他小朋友的朗读作品，首次可见时加载，上拉分页
 */
public class HotRecommendFragment extends LazyFragment {

    /**
     * Number of entries asked for per request; a reply with fewer than this is treated as the last
     * page.
     */
    private static final int PAGE_SIZE = 12;

    private View view;
    private SwipeRefreshLayout refreshLayout;
    private RecommendViewAdapter recommendViewAdapter;
    private final List<ShowBean> showList = new ArrayList<>();
    /**
     * Becomes true once the views and adapter exist, so lazyLoad never touches refreshLayout or
     * the adapter before then.
     */
    private boolean isPrepared;
    /**
     * Guards the automatic first fetch so that it runs once; later pages come only from load-more
     * or pull-to-refresh.
     */
    private boolean isLoaded;
    /**
     * Index of the last page that loaded successfully; it changes only in onSuccess, so a failed
     * load-more asks for the same next page again.
     */
    private int pageNo = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view, adapter and listeners are reused, so the list keeps its
        // loaded pages when the view is created again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_read_show, container, false);
            refreshLayout = view.findViewById(R.id.refreshLayout);
            RecyclerView recyclerView = view.findViewById(R.id.recycleView);
            refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recommendViewAdapter = new RecommendViewAdapter(getActivity(), R.layout.item_read_show, showList);
            recyclerView.setAdapter(recommendViewAdapter);
            recommendViewAdapter.setOnLoadMoreListener(() -> getData(false), recyclerView);
            refreshLayout.setOnRefreshListener(() -> getData(true));
            isPrepared = true;
        }
        // Called here as well as from setUserVisibleHint because visibility can be reported before
        // the view exists; whichever call comes second finds both flags set.
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isVisible || !isPrepared || isLoaded) {
            return;
        }
        // Set before the request starts, so a visibility change while it is in flight does not
        // start a second first-page fetch.
        isLoaded = true;
        refreshLayout.setRefreshing(true);
        getData(true);
    }

    private void getData(final boolean isRefresh) {
        if (isRefresh) {
            // Load-more is switched off during a refresh so that scrolling cannot start a
            // next-page request that overlaps the page-0 request.
            recommendViewAdapter.setEnableLoadMore(false);
        }
        // For example, with pageNo at 2 a load-more asks for page 3, while a refresh always asks
        // for page 0.
        final int page = isRefresh ? 0 : pageNo + 1;
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", page);
        map.put("pageSize", PAGE_SIZE);
        HttpManager.getInstance().doHeaderTokenPost(BaseApplication.sContext,
                "https://www.readingapp.example/app/api/ican/selectReadShow", map, "HOT_RECOMMEND_SHOW",
                new TsHttpCallback() {
                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        finishLoading();
                    }

                    @Override
                    public void onSuccess(Response response, Result result) {
                        // Any non-zero code is handled like a network failure, and the server's
                        // message is also shown as an error toast.
                        if (result.getCode() != 0) {
                            finishLoading();
                            Toasty.error(BaseApplication.sContext, result.getMsg()).show();
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        recommendViewAdapter.setEnableLoadMore(true);
                        Gson gson = CommonUtils.createGson();
                        // getObj() is turned back into JSON and parsed again with a TypeToken to
                        // get a typed ShowBean list; a null result becomes an empty list below.
                        List<ShowBean> list = gson.fromJson(gson.toJson(result.getObj()),
                                new TypeToken<List<ShowBean>>() {
                                }.getType());
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // The page is recorded only after a successful reply; on refresh this
                        // resets it to 0.
                        pageNo = page;
                        if (isRefresh) {
                            recommendViewAdapter.setNewData(list);
                            if (list.isEmpty()) {
                                // The empty view is set only when a refresh returns no entries; an
                                // empty load-more page simply ends paging.
                                recommendViewAdapter.setEmptyView(R.layout.view_status_empty);
                            }
                        } else {
                            recommendViewAdapter.addData(list);
                        }
                        // With PAGE_SIZE 12, a reply of 12 keeps load-more open and a reply of 7
                        // ends it; isRefresh is passed as the flag to loadMoreEnd.
                        if (list.size() < PAGE_SIZE) {
                            recommendViewAdapter.loadMoreEnd(isRefresh);
                        } else {
                            recommendViewAdapter.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {
                        finishLoading();
                    }
                });
    }

    /**
     * Shared by the failure, error and non-zero-code paths: it stops the spinner and lets the user
     * try again by pulling or scrolling.
     */
    private void finishLoading() {
        refreshLayout.setRefreshing(false);
        recommendViewAdapter.setEnableLoadMore(true);
        recommendViewAdapter.loadMoreComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending under the same tag that getData uses, so no callback
        // arrives for this fragment after it is destroyed.
        HttpManager.getInstance().cancelTag("HOT_RECOMMEND_SHOW");
    }
}
