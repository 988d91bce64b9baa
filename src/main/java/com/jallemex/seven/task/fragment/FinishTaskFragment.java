/*
 * Lists completed tasks (flag "1") in pages of 12, with pull-to-refresh and load-more. Each time
 * the fragment becomes visible, initViews builds a new TaskComAdapter and fetches page 0 about 300
 * ms later. Swipes also fetch page 0 through initListeners, and scrolling to the end asks for the
 * next page. getData's callback either replaces the adapter data on refresh or appends to it on
 * load-more, and ends load-more once a page holds fewer than 12 items. Requests carry the tag
 * "URL_ALL_FINISHTASK", which onDestroyView cancels.
 */
package com.jallemex.seven.task.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.jallemex.bean.TaskComBean;
import com.jallemex.seven.R;
import com.jallemex.seven.task.adapter.TaskComAdapter;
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

public class FinishTaskFragment extends BaseFragment {

    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    LinearLayoutManager layoutManager;
    private View view;
    private TaskComAdapter taskComAdapter;
    List<TaskComBean> taskBeanList = new ArrayList<>();
    /**
     * Page index of the last request. It is reset to 0 on every refresh and incremented before
     * each load-more request, so the pages requested are 0, 1, 2 and so on.
     */
    int loadingCount = 0;
    /**
     * Item count of the most recent refresh only; load-more pages never change it. It decides
     * whether load-more may start at all.
     */
    int currentCount = 0;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.all_task_com, container, false);
            ButterKnife.bind(this, view);
        }
        unbinder = ButterKnife.bind(this, view);
        initListeners();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // initViews runs on every switch to visible, not once, so the list is rebuilt with a new
        // adapter and reloaded from page 0 each time.
        if (isVisibleToUser) {
            initViews();
        }
    }

    @Override
    public void initViews() {
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        taskComAdapter = new TaskComAdapter(getActivity(), R.layout.list_taskcom_items, taskBeanList);
        recyclerView.setAdapter(taskComAdapter);
        // Paging is reset and load-more is turned off before page 0 is requested, so the first
        // fetch always starts a fresh list.
        refreshLayout.postDelayed(() -> {
            loadingCount = 0;
            if (refreshLayout != null)
                refreshLayout.setRefreshing(true);
            taskComAdapter.setEnableLoadMore(false);
            getData(true, loadingCount);
        }, 300);

        taskComAdapter.setOnLoadMoreListener(() -> {
            // Only a full first page allows more pages. For example, a refresh returning 12 items
            // gives currentCount 12, so the first load-more asks for page 1. A refresh returning 7
            // turns load-more off and ends it at once.
            if (currentCount >= 12) {
                int pageNo = ++loadingCount;
                getData(false, pageNo);
            } else {
                taskComAdapter.setEnableLoadMore(false);
                taskComAdapter.loadMoreEnd(true);
            }
        }, recyclerView);

    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(() -> {
            loadingCount = 0;
            taskComAdapter.setEnableLoadMore(false);
            getData(true, loadingCount);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the requests sent under getData's tag before unbinding, because their callbacks
        // touch the adapter and views.
        HttpManager.getInstance().cancelTag("URL_ALL_FINISHTASK");
        unbinder.unbind();
    }

    /**
     * isRefresh picks between replacing and appending the adapter data; pageNo is sent as given,
     * starting at 0.
     */
    private void getData(final boolean isRefresh, int pageNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", 12);
        map.put("pageNo", pageNo);
        map.put("flag", "1");
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://www.readingapp.example/app/api/student/allReleaseComplateTask", map, "URL_ALL_FINISHTASK", new TsHttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                taskComAdapter.setEmptyView(R.layout.view_status_no_netwotk);
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(Response response, Result o) {
                if (o != null && o.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    String content = gson.toJson(o.getObj());
                    // This decodes the obj the same way DubbingFragment does. The field then holds
                    // only this response's page, not every item shown.
                    taskBeanList = gson.fromJson(content, new TypeToken<List<TaskComBean>>() {
                    }.getType());
                    if (taskBeanList == null) {
                        taskBeanList = new ArrayList<>();
                    }
                    if (isRefresh) {
                        currentCount = taskBeanList.size();
                        taskComAdapter.setNewData(taskBeanList);
                        if (taskBeanList.size() == 0) {
                            taskComAdapter.setEmptyView(R.layout.view_status_empty);
                            // The empty view is made visible for zero items. When items arrive, an
                            // empty view left from an earlier empty or failed load is hidden if
                            // the adapter has one.
                            taskComAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        } else if (taskComAdapter.getEmptyViewCount() == 1){
                            taskComAdapter.getEmptyView().setVisibility(View.GONE);
                        }
                    } else {
                        if (taskBeanList != null && taskBeanList.size() > 0) {
                            taskComAdapter.addData(taskBeanList);
                            // A short page is the last one: page 2 with 5 items is appended and
                            // load-more ends. A full page of 12 completes this load and allows the
                            // next.
                            if (taskBeanList.size() < 12) {
                                taskComAdapter.loadMoreEnd();
                            } else {
                                taskComAdapter.loadMoreComplete();
                            }
                        } else {
                            // An empty page also ends load-more. This covers totals that are an
                            // exact multiple of 12: 24 items give pages of 12, 12 and then 0.
                            taskComAdapter.loadMoreEnd();
                        }
                    }
                }
                // The spinner stops for every success outcome, including a nonzero code, which
                // leaves the list unchanged.
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Response response, String errorMsg) {
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);
                // Load-more is switched back on after an error so scrolling can trigger another
                // page request.
                taskComAdapter.setEnableLoadMore(true);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });

    }

}
