/*
 * Shows the books of one series in a three-column grid, loaded page by page with pull-to-refresh
 * and scroll-to-load-more. initViews reads originId and seriesId from the arguments, builds the
 * adapter and schedules the first load. The refresh and load-more listeners both call
 * loadNoCollectionData, which posts the request and updates the adapter from its callbacks.
 * loadingCount and currentCount are shared between those listeners and the callbacks.
 */
package com.jallemex.seven.music.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.seven.R;
import com.jallemex.seven.fragment.LazyFragment;
import com.jallemex.seven.music.adapter.SeriesBookAdapter;
import com.jallemex.seven.music.bean.SeriesBook;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SeriesPicBooksFragment extends LazyFragment {

    RecyclerView book_list;

    SwipeRefreshLayout refreshLayout;

    private View view;

    List<SeriesBook> booksList = new ArrayList();

    /**
     * Page number of the last request: reset to 0 on refresh, pre-incremented for load-more, and
     * decremented again when that load-more fails so the next attempt asks for the same page.
     */
    int loadingCount = 0;
    /**
     * Item count of the last refreshed first page; load-more is only attempted when it was at
     * least 5.
     */
    int currentCount = 0;
    /**
     * Both ids must be non-empty or loadNoCollectionData returns without a request.
     */
    String seriesId = "";
    String originId = "";

    private SeriesBookAdapter seriesBookAdapter;

    Unbinder unbinder;

    @Override
    protected void lazyLoad() {

    }

    public void setFlag() {


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 避免多次从xml中加载布局文件
        if (view == null) {
            view = inflater.inflate(R.layout.books_detail_fragment, container, false);
            ButterKnife.bind(this, view);
        }
        // Binds on every call, also when the cached view is reused, so the unbinder that
        // onDestroyView releases belongs to the latest binding.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initListeners();
        return view;
    }


    public void initViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            seriesId = bundle.getString("seriesId");
            originId = bundle.getString("originId");
        }

        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        book_list.setLayoutManager(mLayoutManager);
        seriesBookAdapter = new SeriesBookAdapter(R.layout.item_listen_seriesbooks, booksList, false, originId);
        seriesBookAdapter.setHasStableIds(true);
        book_list.setAdapter(seriesBookAdapter);
        book_list.setNestedScrollingEnabled(false);
        // First load runs 300 ms later, with page 0, the spinner on and load-more switched off so
        // no next-page request overlaps the refresh.
        refreshLayout.postDelayed(() -> {
            loadingCount = 0;
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
            seriesBookAdapter.setEnableLoadMore(false);
            loadNoCollectionData(true, 15, loadingCount);
        }, 300);

        //加载更多
        seriesBookAdapter.setOnLoadMoreListener(() -> {
            // Example: a first page of 3 items never asks for more and shows the end marker at
            // once; with 15 items, scrolling requests page 1, then 2.
            if (currentCount >= 5) {
                loadNoCollectionData(false, 15, ++loadingCount);
            } else {
                seriesBookAdapter.setEnableLoadMore(false);
                seriesBookAdapter.loadMoreEnd(true);
            }

        }, book_list);

    }


    public void initListeners() {
        // Pull-to-refresh restarts from page 0 and turns load-more off while page 0 is reloaded.
        refreshLayout.setOnRefreshListener(() -> {
            loadingCount = 0;
            seriesBookAdapter.setEnableLoadMore(false);
            loadNoCollectionData(true, 15, loadingCount);
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests tagged with the same string that loadNoCollectionData passes, before
        // the bound views are released.
        HttpManager.getInstance().cancelTag("MUSIC_SERIESQUERY_BOOKS_BYORIGIN");
        unbinder.unbind();
    }

    public void loadNoCollectionData(boolean isRefresh, int pageSize, int pageNo) {
        // Without both ids no request is sent; the spinner is stopped so a refresh does not hang.
        if(originId.equals("") || seriesId.equals("")){
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }

        Map<String, Object> params = new HashMap<>();//创建Map 集合
        params.put("originId", originId);
        params.put("seriesId", seriesId);
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://api.readingapp.example/app/api/student/queryBooksByOrigin", params, "MUSIC_SERIESQUERY_BOOKS_BYORIGIN", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                if (refreshLayout != null && !refreshLayout.isShown()) {
                    refreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // A failed load-more gives back its page number, so the next scroll retries the
                // same page.
                if (!isRefresh) {
                    loadingCount--;
                    seriesBookAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    String jsonArray = gson.toJson(result.getObj());
                    Type listType = new TypeToken<List<SeriesBook>>() {
                    }.getType();
                    // The parsed page replaces booksList; a null parse becomes an empty list so
                    // the size checks below work.
                    booksList = gson.fromJson(jsonArray, listType);
                    if (booksList == null) {
                        booksList = new ArrayList<>();
                    }
                    if (!isRefresh) {
                        if (null != booksList && booksList.size() > 0) {
                            seriesBookAdapter.addData(booksList);
                            // A page shorter than the requested 15 is the last one: 12 items ends
                            // load-more, 15 keeps it open.
                            if (booksList.size() < 15) {
                                seriesBookAdapter.loadMoreEnd();
                            } else {
                                seriesBookAdapter.loadMoreComplete();
                            }
                        } else {
                            seriesBookAdapter.loadMoreEnd();
                        }
                    } else {
                        // A refresh replaces all adapter data and records its size for the
                        // load-more gate; an empty page shows the empty-status layout, a non-empty
                        // one hides an empty view left from an earlier empty result.
                        currentCount = booksList.size();
                        seriesBookAdapter.setNewData(booksList);
                        if (booksList.size() == 0) {
                            seriesBookAdapter.setEmptyView(R.layout.view_status_empty);
                            seriesBookAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        } else {
                            if (seriesBookAdapter.getEmptyViewCount() == 1) {
                                seriesBookAdapter.getEmptyView().setVisibility(View.GONE);
                            }
                        }
                    }

                } else if (!isRefresh) {
                    loadingCount--;
                    seriesBookAdapter.loadMoreFail();
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                if (!isRefresh) {
                    loadingCount--;
                    seriesBookAdapter.loadMoreFail();
                }
                Toasty.error(getActivity(), "" + errorMsg).show();
            }
        });
    }

}
