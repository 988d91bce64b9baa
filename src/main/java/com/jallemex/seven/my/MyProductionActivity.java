/*
 * Lists the user's own works page by page, with pull-to-refresh and load-more on scroll. A refresh
 * resets the page number loadingCount to 0 and replaces the adapter data, while load-more advances
 * it and appends; both go through getData with a page size of 9. currentCount, set only by a
 * refresh, decides whether load-more is tried at all. After a failed load-more, onLoadFailed rolls
 * the page number back so the next attempt asks for the same page.
 */
package com.jallemex.seven.my;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.my.adapter.SelfProductionAdapter;
import com.jallemex.seven.my.bean.MyProduction;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.IconFontTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MyProductionActivity extends BaseActivity {

    TextView textTitle;
    IconFontTextView back;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;


    List<MyProduction> taskBeanList = new ArrayList<>();
    private SelfProductionAdapter taskAdapter;
    /**
     * Zero-based page number sent as pageNo.
     */
    int loadingCount = 0;
    /**
     * Item count of the latest refresh; below 9 means the first page was already the last.
     */
    int currentCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.production_activity);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        textTitle.setTypeface(BaseApplication.typeface);
        textTitle.setText("我的作品");
        back.setOnClickListener(v -> finish());

        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        taskAdapter = new SelfProductionAdapter(getApplicationContext(), R.layout.list_production_item, taskBeanList);
        taskAdapter.setHasStableIds(true);
        recyclerView.setAdapter(taskAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        refreshLayout.postDelayed(() -> {
            loadingCount = 0;
            taskAdapter.setEnableLoadMore(false);
            getData(true, 9, loadingCount);
        }, 300);
        refreshLayout.setOnRefreshListener(() -> {
            loadingCount = 0;
            taskAdapter.setEnableLoadMore(false);
            getData(true, 9, loadingCount);
        });
        // Example: a refresh that returns 9 items lets the next scroll request page 1; a refresh
        // that returns 4 ends load-more without any request.
        taskAdapter.setOnLoadMoreListener(() -> {
            if (currentCount >= 9) {
                loadingCount++;
                getData(false, 9, loadingCount);
            } else {
                taskAdapter.setEnableLoadMore(false);
                taskAdapter.loadMoreEnd(true);
            }
        }, recyclerView);
    }

    /**
     * refresh chooses between replacing the list with page pageNo and appending that page. The
     * works are read from the selfcomplateListMap key of the result object, and a null parse
     * becomes an empty list.
     */
    private void getData(final boolean refresh, int pageSize, int pageNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageSize", pageSize);
        map.put("pageNo", pageNo);
        HttpManager.getInstance().doHeaderTokenPost(this, "https://app-server.example/app/api/student/getSelfComplate", map, "MyProductionActivity2", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, String errorMsg) {
                onLoadFailed(refresh);
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result != null && result.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    String json1 = gson.toJson(result.getObj());
                    Map obj = gson.fromJson(json1, Map.class);
                    Object selfcomplateListMap = obj.get("selfcomplateListMap");
                    // taskBeanList is reassigned to the page just fetched, so after a load-more it
                    // holds only that page, not the adapter's full contents.
                    taskBeanList = gson.fromJson(gson.toJson(selfcomplateListMap), new TypeToken<List<MyProduction>>() {
                    }.getType());
                    if (taskBeanList == null) {
                        taskBeanList = new ArrayList<>();
                    }
                    if (refresh) {
                        taskAdapter.setNewData(taskBeanList);
                        currentCount = taskBeanList.size();
                        // An empty refresh installs and shows the empty layout; a non-empty one
                        // hides an empty view installed earlier.
                        if (taskBeanList.size() == 0) {
                            taskAdapter.setEmptyView(R.layout.view_status_empty);
                            taskAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        } else {
                            if (taskAdapter.getEmptyViewCount() == 1) {
                                taskAdapter.getEmptyView().setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (taskBeanList != null && taskBeanList.size() > 0) {
                            taskAdapter.addData(taskBeanList);
                            // An appended page of fewer than 5 items ends load-more, while 5 to 9
                            // items allow another; an empty page also ends it.
                            if (taskBeanList.size() < 5) {
                                taskAdapter.loadMoreEnd();
                            } else {
                                taskAdapter.loadMoreComplete();
                            }
                        } else {
                            taskAdapter.loadMoreEnd();
                        }
                    }
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                onLoadFailed(refresh);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpManager.getInstance().cancelTag("MYCOLLLIST_DEL_COLLECTDETAIL_THEME");
        HttpManager.getInstance().cancelTag("MYCOLLLIST_SELECT_COLLECTDETAIL_THEME");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }





    /**
     * Stops the spinner on any failure; for load-more it also undoes the page increment and marks
     * the load as failed so it can be retried. Example: loading page 2 fails, loadingCount returns
     * to 1, and the next load-more requests page 2 again.
     */
    private void onLoadFailed(boolean refresh) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (!refresh) {
            loadingCount--;
            taskAdapter.loadMoreFail();
        }
    }
}
