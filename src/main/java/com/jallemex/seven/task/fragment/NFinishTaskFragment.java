/*
 * Shows a pull-to-refresh, paged list of tasks fetched from the to-be-completed task endpoint.
 * initViews wires the RecyclerView to a TaskAdapter and schedules the first refresh. initListeners
 * makes a pull reload page 0, and the adapter's load-more callback asks for the next page; all
 * three paths go through getData with a fixed page size of 12. The page index and the size of the
 * last refreshed page are fields shared by these callbacks. Every request carries one tag, so
 * onDestroyView can cancel it before the views are unbound.
 */
package com.jallemex.seven.task.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.bean.TaskBean;
import com.jallemex.seven.R;
import com.jallemex.seven.task.adapter.TaskAdapter;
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

public class NFinishTaskFragment extends BaseFragment {
    private static final String TAG = "IntegralUsedLogFragment";
    private View view;
    Unbinder unbinder;
    /**
     * Backing list handed to the adapter; getData reassigns this field to each parsed page, so
     * after a response it holds only the latest page.
     */
    List<TaskBean> taskBeanList = new ArrayList<>();
    private TaskAdapter taskAdapter;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    /**
     * Zero-based page index sent as pageNo; it is reset to 0 on every refresh and incremented
     * before each load-more request.
     */
    int loadingCount = 0;
    /**
     * Number of items from the most recent refresh. Load-more fetches only when this reached 12,
     * so a first page of 7 items ends paging at once.
     */
    int currentCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.all_task, container, false);
            ButterKnife.bind(this, view);
        }
        // Binding again stores the Unbinder that onDestroyView releases; it runs on every call,
        // including calls that reuse the already inflated view.
        unbinder= ButterKnife.bind(this, view);
        initViews();
        initListeners();
        return view;
    }

    @Override
    public void initViews() {
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
        layoutManager =new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        taskAdapter = new TaskAdapter(getActivity(), R.layout.list_task_items, taskBeanList);
        recyclerView.setAdapter(taskAdapter);
        // The first load runs 300 ms later; the null check covers a view that was unbound by then,
        // since unbinding clears bound fields.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingCount=0;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
                // Load-more is switched off during a refresh so reaching the bottom cannot start a
                // page request while page 0 is loading.
                taskAdapter.setEnableLoadMore(false);
                getData(true, 12, loadingCount);
            }
        }, 300);
        taskAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // currentCount changes only on refresh, so after a full first page every load-more
                // fetches the next page, and getData decides the end of paging from each appended
                // page's size.
                if (currentCount >= 12) {
                    loadingCount++;
                    getData(false, 12, loadingCount);
                } else {
                    taskAdapter.setEnableLoadMore(false);
                    taskAdapter.loadMoreEnd(true);
                }
            }
        }, recyclerView);
    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(() -> {
            loadingCount=0;
            taskAdapter.setEnableLoadMore(false);
            getData(true, 12,loadingCount);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels in-flight requests with the tag getData uses, so their callbacks do not run
        // against the views unbound on the next line.
        HttpManager.getInstance().cancelTag("URL_ALL_NOFINISHTASK");
        unbinder.unbind();
    }

    /**
     * Posts one page request with the token header; isRefresh true replaces the adapter data,
     * false appends to it.
     */
    private void getData(final boolean isRefresh, int pageSize, int pageNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        map.put("pageNo", pageNo);
        map.put("flag","1");
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://www.readingapp.example/app/api/student/toBeComplatedTask",
                map, "URL_ALL_NOFINISHTASK", new TsHttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure shows the no-network empty view and stops the spinner,
                        // leaving the load-more state unchanged.
                        taskAdapter.setEmptyView(R.layout.view_status_no_netwotk);
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    @Override
                    public void onSuccess(Response response, Result result) {
                        // Only code 0 counts as success; any other result just stops the spinner
                        // below. The obj payload is re-serialized to JSON and parsed as a TaskBean
                        // list.
                        if (result != null && result.getCode()==0) {
                            Gson gson = CommonUtils.createGson();
                            String json = gson.toJson(result.getObj());
                            taskBeanList = gson.fromJson(json, new TypeToken<List<TaskBean>>() {
                            }.getType());
                            if (taskBeanList == null) {
                                taskBeanList = new ArrayList<>();
                            }
                            if (!isRefresh) {
                                if (taskBeanList != null && taskBeanList.size() > 0) {
                                    taskAdapter.addData(taskBeanList);
                                    // A page shorter than 12 marks the last page, e.g. pages of 12
                                    // and then 5 items end paging after the second append.
                                    if(taskBeanList.size()<12){
                                        taskAdapter.loadMoreEnd();
                                    }else{
                                        taskAdapter.loadMoreComplete();
                                    }
                                } else {
                                    taskAdapter.loadMoreEnd();
                                }
                            } else {
                                currentCount = taskBeanList.size();
                                taskAdapter.setNewData(taskBeanList);
                                // An empty first page shows the empty-state view; a non-empty one
                                // hides an empty view left from an earlier empty or failed load.
                                if (taskBeanList.size() == 0) {
                                    taskAdapter.setEmptyView(R.layout.view_status_empty);
                                    taskAdapter.getEmptyView().setVisibility(View.VISIBLE);
                                } else {
                                    if (taskAdapter.getEmptyViewCount() == 1) {
                                        taskAdapter.getEmptyView().setVisibility(View.GONE);
                                    }
                                }
                            }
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
                        // On a server error load-more is re-enabled so scrolling can retry the
                        // request.
                        taskAdapter.setEnableLoadMore(true);
                    }
                });
    }
}
