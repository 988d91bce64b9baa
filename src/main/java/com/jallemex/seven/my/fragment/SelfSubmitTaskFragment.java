/*
 * Lists the works returned by the getSelfComplate endpoint in a one-column RecyclerView, with
 * pull-to-refresh and scroll-to-load-more. initViews wires the adapter and loads page 0 after 300
 * ms, the refresh listener reloads page 0, and the load-more listener asks for the next page, all
 * through getData with the page number kept in loadingCount. getData posts pageNo and a page size
 * of 9; its callback replaces the adapter's data on refresh or appends on load-more, and failures
 * go to onLoadFailed. Requests carry the tag "SelfSubmitTaskFragment", which onDestroyView
 * cancels.
 */
package com.jallemex.seven.my.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.seven.R;
import com.jallemex.seven.my.adapter.SelfProductionAdapter;
import com.jallemex.seven.my.bean.MyProduction;
import com.jallemex.seven.my.bean.ProductionCount;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.music.base.BaseFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SelfSubmitTaskFragment extends BaseFragment {

    /**
     * Holds the binding from the latest onCreateView, released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Cached root view, inflated only on the first onCreateView and reused on later calls.
     */
    private View view;
    @BindView(R.id.self_production_fragment_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.self_production_fragment_refresh)
    SwipeRefreshLayout refreshLayout;
    /**
     * Starts as the adapter's backing list, but onSuccess reassigns it to each parsed page, so it
     * holds only the most recent page.
     */
    List<MyProduction> taskBeanList = new ArrayList<>();
    private SelfProductionAdapter taskAdapter;

    /**
     * Page number of the last request: reset to 0 on refresh, pre-incremented for each load-more,
     * and stepped back by onLoadFailed when a load-more fails.
     */
    int loadingCount = 0;
    /**
     * Size of the page returned by the last refresh; load-more never updates it, so paging
     * continues only while that first page was full.
     */
    int currentCount = 0;
    @Override
    public void initViews() {
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
        // Span count 1 gives a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        taskAdapter = new SelfProductionAdapter(getActivity().getApplicationContext(), R.layout.list_production_item, taskBeanList);
        taskAdapter.setHasStableIds(true);
        recyclerView.setAdapter(taskAdapter);
        recyclerView.setNestedScrollingEnabled (false);
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingCount = 0;
                // Load-more is switched off while page 0 is requested so that reaching the list's
                // end cannot start a second request.
                taskAdapter.setEnableLoadMore(false);
                getData(true,loadingCount);
            }
        },300);
        taskAdapter.setOnLoadMoreListener(() -> {
            // 9 matches the pageSize sent in getData: a first page of 7 items ends paging at once,
            // while 9 requests page 1.
            if(currentCount>=9) {
                getData(false,++loadingCount);
            }else{
                taskAdapter.setEnableLoadMore(false);
                taskAdapter.loadMoreEnd(true);
            }
        },recyclerView);
    }

    @Override
    public void initListeners() {
        // Same reset as the first load, so a pull always restarts from page 0.
        refreshLayout.setOnRefreshListener(() -> {
            loadingCount = 0;
            taskAdapter.setEnableLoadMore(false);
            getData(true,loadingCount);
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and binds only the first time; a recreated view hierarchy reuses the cached
        // view.
        if(view==null){
            view= inflater.inflate(R.layout.self_production,container,false);
            ButterKnife.bind(this, view);
        }
        // Binds again on every call so unbinder refers to the binding for this view.
        unbinder = ButterKnife.bind(this, view);
        initListeners();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
        // Uses the same tag that getData passes to the request.
        HttpManager.getInstance().cancelTag("SelfSubmitTaskFragment");

    }
    /**
     * isRefresh picks between replacing the adapter's data and appending to it; pageNo counts from
     * 0.
     */
    private void getData(final boolean isRefresh, int pageNo) {
        Map<String, Object> map = new HashMap<>();
        // Must stay equal to the currentCount threshold in the load-more listener.
        map.put("pageSize", 9);
        map.put("pageNo", pageNo);
        HttpManager.getInstance().doHeaderTokenPost(getActivity(),"https://www.storyapp.example/app/api/student/getSelfComplate", map, "SelfSubmitTaskFragment", new TsHttpCallback() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                onLoadFailed(isRefresh);
            }

            @Override
            public void onError(Response response, String msg) {
                onLoadFailed(isRefresh);
            }

            @Override
            public void onSuccess(Response response, Result result) {
                // Only code 0 is handled; any other code leaves the list as it is, though the
                // refresh spinner is still stopped below.
                if(result!=null&&result.getCode()==0){
                    // The result object is round-tripped through JSON into a raw Map so its two
                    // entries can be read by key.
                    Gson gson = CommonUtils.createGson();
                    Object obj = result.getObj();
                    String json = gson.toJson(obj);
                    Map hashMap = gson.fromJson(json, Map.class);
                    Object selfcomplateListMap = hashMap.get("selfcomplateListMap");
                    ProductionCount productionCount = gson.fromJson(gson.toJson(hashMap.get("selfcountMap")), ProductionCount.class);

                    // The TypeToken supplies the generic List<MyProduction> type that a plain
                    // class literal cannot carry.
                    taskBeanList =  gson.fromJson(gson.toJson(selfcomplateListMap), new TypeToken<List<MyProduction>>() {
                    }.getType());
                    if (isRefresh) {
                        taskAdapter.setNewData(taskBeanList);
                        currentCount = taskBeanList.size();
                        // An empty first page shows the empty-status layout instead of the list.
                        if (taskBeanList.size() == 0) {
                            taskAdapter.setEmptyView(R.layout.view_status_empty);
                            taskAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        } else {
                            // An empty-view count of 1 means an empty view was set by an earlier
                            // empty refresh, so it is hidden once data arrives.
                            if (taskAdapter.getEmptyViewCount() == 1) {
                                taskAdapter.getEmptyView().setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Gson turns a missing selfcomplateListMap into the JSON "null", and
                        // parsing that yields null, hence the null check.
                        if (taskBeanList != null && taskBeanList.size() > 0) {
                            taskAdapter.addData(taskBeanList);
                            // Fewer than 5 items ends paging; for example 4 items calls
                            // loadMoreEnd, while 6 calls loadMoreComplete and the next scroll asks
                            // for the following page.
                            if(taskBeanList.size()<5){
                                taskAdapter.loadMoreEnd();
                            }else{
                                taskAdapter.loadMoreComplete();
                            }

                        } else {
                            taskAdapter.loadMoreEnd();
                        }
                    }
                }
                // ButterKnife's unbind clears bound fields, so this callback may arrive after
                // onDestroyView with refreshLayout null.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }



            }
        });

    }

    /**
     * Stops the spinner and, for a load-more, steps loadingCount back so a retry asks for the same
     * page: a failed page 2 returns the count to 1, and the next ++ requests 2 again.
     */
    private void onLoadFailed(boolean isRefresh) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (!isRefresh) {
            loadingCount--;
            taskAdapter.loadMoreFail();
        }
    }

}
