/*
 * Shows a paged list of notices with pull-to-refresh and scroll-to-load-more. Each request asks
 * for 20 items. A refresh replaces the list with page 0. A load-more asks for the next page number
 * and appends the result. `loadingCount` holds the last page requested, and `currentCount` holds
 * the size of the last refreshed first page; together they decide whether another page is fetched.
 * The refresh spinner is stopped whenever a request finishes, whether it succeeded, failed or
 * returned an error.
 */
package com.jallemex.seven.my;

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
import com.jallemex.seven.my.adapter.NoticeAdapter;
import com.jallemex.seven.my.bean.Notice;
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

public class NoticeListActivity extends BaseActivity {

    private Context mContext;

    private NoticeAdapter noticeAdapter;

    @BindView(R.id.list_refresh_view)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.book_list)
    RecyclerView chapter_list;

    @BindView(R.id.tasktitle)
    TextView textTitle;

    @BindView(R.id.back)
    IconFontTextView back;

    /**
     * The adapter holds this list at creation. Each successful response then reassigns the field
     * to a newly parsed list and hands that list to the adapter, so the field only ever holds the
     * latest page.
     */
    List<Notice> noticeList = new ArrayList<>();
    /**
     * The page number of the most recent request. It is reset to 0 on every refresh and
     * incremented just before each load-more request.
     */
    int loadingCount = 0;
    /**
     * The size of the first page from the last refresh. Load-more never updates it, so it only
     * decides whether paging may start.
     */
    int currentCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = NoticeListActivity.this;
        setContentView(R.layout.notice_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {

        textTitle.setTypeface(BaseApplication.typeface);
        textTitle.setText("消息");

        back.setOnClickListener(v -> finish());
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        chapter_list.setLayoutManager(layoutManager);

        noticeAdapter = new NoticeAdapter(this, R.layout.list_notice_items, noticeList);

        // Stable ids combined with a null item animator keep rows from flashing when `setNewData`
        // or `addData` rebinds them.
        noticeAdapter.setHasStableIds(true);
        chapter_list.setAdapter(noticeAdapter);
        chapter_list.setNestedScrollingEnabled(false);
        chapter_list.setItemAnimator(null);

        // The threshold 20 must match the page size passed to `getData`. A first page of 20 lets
        // paging begin; a first page of, say, 12 means there is nothing more to fetch, so the
        // footer is ended at once.
        noticeAdapter.setOnLoadMoreListener(() -> {
            /*如果满页则尝试获取下一页，否则不执行*/
            if (currentCount >= 20) {
                // The increment comes first, so after a refresh (page 0) the first scroll requests
                // page 1, then page 2, and so on.
                getData(false, 20, ++loadingCount);
            } else {
                noticeAdapter.setEnableLoadMore(false);
                noticeAdapter.loadMoreEnd(true);
            }
        }, chapter_list);

        // The initial load runs 300 ms after setup with the spinner shown. Load-more is switched
        // off first so it cannot fire while page 0 is loading.
        refreshLayout.postDelayed(() -> {
            loadingCount = 0;
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
            noticeAdapter.setEnableLoadMore(false);
            getData(true, 20, loadingCount);
        }, 300);
        refreshLayout.setOnRefreshListener(() -> {
            loadingCount = 0;
            noticeAdapter.setEnableLoadMore(false);
            getData(true, 20, loadingCount);
        });
    }

    /**
     * Posts `pageNo` and `pageSize` with the token header and updates the adapter according to
     * `isRefresh`. A non-zero result code leaves the list untouched and only stops the spinner.
     */
    private void getData(boolean isRefresh, int pageSize, int pageNo) {
        Map<String, Object> param = new HashMap<>();
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);
        HttpManager.getInstance().doHeaderTokenPost(this, "https://www.readingapp.example/app/api/ican/selectNoticeList", param, "HOTRECOOMD_ALL_SHOWPAGE", new TsHttpCallback() {
            @Override
            public void onSuccess(Response response, Result result) {
                if (result.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    // `result.getObj()` is an untyped object, so it is re-serialised to JSON and
                    // parsed back through a `TypeToken` to get a typed `List<Notice>`.
                    String json = gson.toJson(result.getObj());
                    Type type = new TypeToken<List<Notice>>() {
                    }.getType();
                    noticeList = gson.fromJson(json, type);
                    // A null or absent `obj` becomes an empty list, so the branches below can call
                    // `size()` safely.
                    if (noticeList == null) {
                        noticeList = new ArrayList<>();
                    }
                    if (isRefresh) {
                        currentCount = noticeList.size();
                        noticeAdapter.setNewData(noticeList);
                        // An empty refresh shows the status layout as the adapter's empty view. A
                        // later non-empty refresh hides that view again, but only if one was
                        // installed.
                        if (noticeList.size() == 0) {
                            noticeAdapter.setEmptyView(R.layout.view_status_empty);
                            noticeAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        } else {
                            if (noticeAdapter.getEmptyViewCount() == 1) {
                                noticeAdapter.getEmptyView().setVisibility(View.GONE);
                            }
                        }
                    } else {
                        if (noticeList != null && noticeList.size() > 0) {
                            noticeAdapter.addData(noticeList);
                            // A short page (for example 7 of 20) marks the end of the data; a full
                            // page of 20 lets the footer ask for another page.
                            if (noticeList.size() < 20) {
                                noticeAdapter.loadMoreEnd();
                            } else {
                                noticeAdapter.loadMoreComplete();
                            }
                        } else {
                            // An empty page also ends paging, which covers the case where the
                            // total count is an exact multiple of 20.
                            noticeAdapter.loadMoreEnd();
                        }
                    }
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {
                // Unlike the other callbacks, this one does not check `refreshLayout` for null
                // before using it.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onBeforeRequest(Request request) {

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
        // Back finishes the activity directly and returns false rather than passing the event to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
