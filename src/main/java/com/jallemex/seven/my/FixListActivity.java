/*
 * Shows a paged list of pad repair records with pull-to-refresh and load-more, plus an add button
 * that opens FeedbackActivity. initViews wires the RecyclerView to FixAdapter over fixBackList,
 * then starts the first refresh 300 ms later; pulling down repeats that refresh. Every load goes
 * through getData, which asks for page loadingCount with 20 rows. A refresh replaces the adapter
 * data and a load-more appends to it. currentCount, set only on refresh, decides whether load-more
 * asks for another page.
 */
package com.jallemex.seven.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.my.adapter.FixAdapter;
import com.jallemex.seven.my.bean.FixBack;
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

/**
 * pad维修列表
 */

public class FixListActivity extends BaseActivity {

    @BindView(R.id.back)
    IconFontTextView back;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.add_btn)
    TextView add_btn;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;  // 上下拉刷新
    @BindView(R.id.chapter_list)
    RecyclerView chapter_list;

    private Context mContext;
    private FixAdapter fixAdapter;
    /**
     * Starts as the adapter's data, but getData reassigns it to each page it parses, so after a
     * load it holds only the latest page, not every row shown.
     */
    List<FixBack> fixBackList = new ArrayList<FixBack>();

    /**
     * 用来制定加载的次数
     */
    int loadingCount = 0;
    /**
     * Size of the page returned by the last refresh; 20 or more means the first page was full, so
     * onLoadMoreRequested asks for the next page.
     */
    int currentCount = 0;//用来记录线上返回的总条数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.fix_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        textTitle.setText("pad维修");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FixListActivity.this.finish();
            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if(!CommonUtils.isFastCheckedClick()){
                Intent intent = new Intent(FixListActivity.this, FeedbackActivity.class);
                startActivity(intent);
            }
            }
        });
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
        // A GridLayoutManager with one span lays the rows out as a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(mContext, 1);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        chapter_list.setLayoutManager(manager);
        fixAdapter = new FixAdapter(FixListActivity.this, R.layout.list_fix_items, fixBackList);
        fixAdapter.setHasStableIds(true);
        chapter_list.setAdapter(fixAdapter);
        chapter_list.setNestedScrollingEnabled(false);
        // With no item animator, rows appear at once when data is replaced or appended, with no
        // change animation.
        chapter_list.setItemAnimator(null);
        // 开启加载更多功能
        fixAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: a refresh that returned 20 rows sets currentCount to 20, so
                // loadingCount goes from 0 to 1 and page 1 is requested. A refresh that returned 7
                // rows turns load-more off and hides the footer. Load-more never updates
                // currentCount; further paging stops through loadMoreEnd in getData.
                if (currentCount >= 20) {
                    loadingCount++;
                    getData(false, 20, loadingCount);
                } else {
                    fixAdapter.setEnableLoadMore(false);
                    fixAdapter.loadMoreEnd(true);//true is gone,false is visible
                }
            }
        }, chapter_list);

        // The first load is posted to run 300 ms later. It resets paging to page 0 and shows the
        // spinner itself, because setRefreshing(true) alone does not call the OnRefreshListener.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingCount = 0;
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);//执行加载动画
                }
                fixAdapter.setEnableLoadMore(false);//首次不执行加载更多的回调
                getData(true, 20, loadingCount);
            }
        }, 300);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down always restarts from page 0, dropping any pages loaded by load-more.
                loadingCount = 0;
                fixAdapter.setEnableLoadMore(false);//首次不执行加载更多的回调
                getData(true, 20, loadingCount);
            }
        });

    }

    /**
     * 获取列表数据
     *
     * @param isRefresh true刷新,false 加载更多
     */
    private void getData(final boolean isRefresh, int pageSize, int pageNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);//分页参数 从0开始
        map.put("pageSize", pageSize);
        HttpManager.getInstance().doHeaderTokenPost(this, "https://www.readingapp.example/app/api/ican/selectFixBackList", map, "HOTRECOOMD_ALL_SHOWPAGE", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request only stops the spinner; the rows already shown stay as they
                // are.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(Response response, Result result) {
                // Any non-zero code leaves the list unchanged; only the spinner is stopped further
                // down.
                if (result.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    // getObj is turned back into JSON and parsed with a TypeToken so that Gson
                    // builds FixBack objects instead of generic maps.
                    String json = gson.toJson(result.getObj());
                    Type type = new TypeToken<List<FixBack>>() {
                    }.getType();
                    fixBackList = gson.fromJson(json, type);
                    // A null obj parses to null, so it is replaced by an empty list and the size
                    // checks below still work.
                    if (fixBackList == null) {
                        fixBackList = new ArrayList<>();
                    }
                    if (isRefresh) {
                        currentCount = fixBackList.size();//加载后的最新size
                        fixAdapter.setNewData(fixBackList);
                        // An empty refresh installs and shows the empty-status view; a non-empty
                        // one hides it, but only when an empty view was installed earlier
                        // (getEmptyViewCount is 1).
                        if (fixBackList.size() == 0) {
                            fixAdapter.setEmptyView(R.layout.view_status_empty);
                            fixAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        } else if (fixAdapter.getEmptyViewCount() == 1) {
                            fixAdapter.getEmptyView().setVisibility(View.GONE);
                        }
                    } else {
                        // Example: a page of 20 rows is appended and loadMoreComplete lets the
                        // next scroll request the following page; a page of 12 is appended and
                        // then loadMoreEnd stops paging; a page of 0 only calls loadMoreEnd.
                        if (fixBackList != null && fixBackList.size() > 0) {
                            fixAdapter.addData(fixBackList);//加载更多的时候只传递List集合直接将所有数据集合加入原数据集合
                            if (fixBackList.size() < 20) {
                                fixAdapter.loadMoreEnd();//显示没有更多数据
                            } else {
                                fixAdapter.loadMoreComplete();//完成本次
                            }
                        } else {
                            fixAdapter.loadMoreEnd();//显示没有更多数据
                        }
                    }
                }

                // The spinner stops after every reply, whatever the result code.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpManager.getInstance().cancelTag("MYCOLLLIST_DEL_COLLECTDETAIL_THEME");//取消网络请求
        HttpManager.getInstance().cancelTag("MYCOLLLIST_SELECT_COLLECTDETAIL_THEME");
    }

    //处理手机的返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                // For the back key, super.onKeyDown is skipped and this finish() closes the
                // screen; other keys go to the default handling.
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }

}
