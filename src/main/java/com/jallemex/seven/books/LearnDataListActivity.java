/*
 * Shows the user's daily learning records as a paged list of 20 rows per page. The first load, 300
 * ms after setup, and every pull-to-refresh reset the page counter to 0 and replace the adapter
 * data. Scrolling to the end requests the next page and appends it. currentCount holds the size of
 * the page from the last refresh and decides whether load-more requests are made at all.
 * loadingCount is the page number sent as pageNo.
 */
package com.jallemex.seven.books;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.books.adapter.DataAdapter;
import com.jallemex.seven.books.bean.UseDay;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.IconFontTextView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class LearnDataListActivity extends BaseActivity {
    private static final String SELECTUSEDAYLIST = "URL_SELECT_DATA";
    @BindView(R.id.chapter_list)
    RecyclerView chapter_list;
    @BindView(R.id.tasktitle)
    TextView textTitle;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.back)
    IconFontTextView back;
    @BindView(R.id.date_text)
    TextView date_text;
    @BindView(R.id.time_text)
    TextView time_text;
    @BindView(R.id.sentence_text)
    TextView sentence_text;
    @BindView(R.id.chapter_text)
    TextView chapter_text;
    /**
     * Replaced by each parsed page, both on refresh and on load-more; only on refresh does it
     * become the adapter's data, while load-more appends its contents.
     */
    List<UseDay> useDayList = new ArrayList<>();
    /**
     * Page number sent as pageNo: reset to 0 on refresh and incremented before each load-more
     * request, so the pages requested run 0, 1, 2 and on.
     */
    int loadingCount = 0;
    private DataAdapter dataAdapter;
    /**
     * Size of the page from the last refresh; pages added by load-more never update it.
     */
    int currentCount = 0;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.learn_data_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        textTitle.setTypeface(BaseApplication.typeface);
        textTitle.setText("学习统计");
        date_text.setTypeface(BaseApplication.typeface);
        time_text.setTypeface(BaseApplication.typeface);
        sentence_text.setTypeface(BaseApplication.typeface);
        chapter_text.setTypeface(BaseApplication.typeface);

        back.setOnClickListener(v -> finish());

        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        chapter_list.setLayoutManager(layoutManager);
        dataAdapter = new DataAdapter(R.layout.data_item, useDayList);
        dataAdapter.setHasStableIds(true);
        chapter_list.setAdapter(dataAdapter);
        chapter_list.setNestedScrollingEnabled(false);
        chapter_list.setItemAnimator(null);
        // Paging goes on only when the last refresh returned a full page of 20. For example, a
        // refresh with 12 rows makes this callback disable load-more and call loadMoreEnd(true). A
        // refresh with 20 rows lets each scroll to the end ask for the next page.
        dataAdapter.setOnLoadMoreListener(() -> {
            if (currentCount >= 20) {
                loadingCount += 1;
                getData(false, loadingCount);
            } else {
                dataAdapter.setEnableLoadMore(false);
                dataAdapter.loadMoreEnd(true);
            }
        }, chapter_list);

        // Both the first load and pull-to-refresh put the counter back to page 0 and turn
        // load-more off before requesting that page.
        refreshLayout.postDelayed(() -> {
            loadingCount = 0;
            if (refreshLayout != null)
                refreshLayout.setRefreshing(true);
            dataAdapter.setEnableLoadMore(false);
            getData(true, loadingCount);
        }, 300);
        refreshLayout.setOnRefreshListener(() -> {
            loadingCount = 0;
            dataAdapter.setEnableLoadMore(false);
            getData(true, loadingCount);
        });
    }

    /**
     * isRefresh chooses between replacing the adapter data and appending to it; loadMore is the
     * page number, starting at 0.
     */
    private void getData(final boolean isRefresh, int loadMore) {
        Map<String, Object> params = new HashMap<>();
        // type goes out as the string "0" and pageSize as the number 20, the same 20 used by the
        // load-more checks.
        params.put("type", "0");
        params.put("pageNo", loadMore);
        params.put("pageSize", 20);
        HttpManager.getInstance().doHeaderTokenPost(this, "https://www.picturebooks.example/app/api/ican/selectUseDayList",
                params, SELECTUSEDAYLIST, new TsHttpCallback() {

                    @Override
                    public void onSuccess(Response response, Result resultStr) {
                        if (resultStr.getCode() == 0) {
                            Gson gson = CommonUtils.createGson();
                            String json = gson.toJson(resultStr.getObj());
                            Type token = new TypeToken<List<UseDay>>() {
                            }.getType();
                            useDayList = gson.fromJson(json, token);
                            if (useDayList == null) {
                                useDayList = new ArrayList<>();
                            }
                            // Refresh stores the page size in currentCount, replaces the rows, and
                            // shows the empty-state layout when the page is empty or hides an
                            // existing empty view when it is not.
                            if (isRefresh) {
                                currentCount = useDayList.size();
                                dataAdapter.setNewData(useDayList);
                                if (useDayList.size() == 0) {
                                    dataAdapter.setEmptyView(R.layout.view_status_empty);
                                    dataAdapter.getEmptyView().setVisibility(View.VISIBLE);
                                } else {
                                    if (dataAdapter.getEmptyViewCount() == 1) {
                                        dataAdapter.getEmptyView().setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // On load-more, a short page (for example 7 rows) is appended and
                                // ends paging. A full page of 20 marks this load complete so the
                                // next scroll asks again. An empty page just ends paging.
                                if (useDayList != null && useDayList.size() > 0) {
                                    dataAdapter.addData(useDayList);
                                    if (useDayList.size() < 20) {
                                        dataAdapter.loadMoreEnd();
                                    } else {
                                        dataAdapter.loadMoreComplete();
                                    }
                                } else {
                                    dataAdapter.loadMoreEnd();
                                }

                            }
                        }
                        // The spinner stops after every successful response; a non-zero code
                        // leaves the list and the counters as they were.
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    // HTTP errors only stop the spinner; the rows already shown stay.
                    @Override
                    public void onError(Response response, String errorMsg) {
                        refreshLayout.setRefreshing(false);

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);
                    }
                });

    }

    private static final String MYCOLLLISTDELDETA = "MYCOLLLIST_DEL_COLLECTDETAIL_THEME";
    private static final String MYCOLLLISTDETA = "MYCOLLLIST_SELECT_COLLECTDETAIL_THEME";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpManager.getInstance().cancelTag(MYCOLLLISTDELDETA);
        HttpManager.getInstance().cancelTag(MYCOLLLISTDETA);
    }

    /**
     * Back finishes directly and returns false instead of passing the key to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LearnDataListActivity.this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
