/*
 * Runs a book search screen: a full-width filter drawer lists dictionary options fetched from the
 * server, and a paged result list shows the matches. onCreate binds the views, registers the
 * broadcast receiver, then builds the drawer and the list; the dictionary adapter exists only
 * after its request succeeds. Commit sorts the adapter's selected keys into four category lists,
 * which getSearchData sends as JSON arrays. Each request uses a page size of 15 and the zero-based
 * page number in loadingCount. Refresh, commit and the collect broadcast restart at page 0 and
 * replace the results, while load-more appends the next page.
 */
package com.jallemex.seven.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.bean.SearchDictionary;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.layoutmanage.WrapContentLinearLayoutManager;
import com.jallemex.seven.search.adapter.SearchChapterOssAdapter;
import com.jallemex.seven.search.adapter.SearchDicAdapter;
import com.jallemex.seven.task.bean.SearchChapterContent;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.LoadingProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 搜索主页
 */
public class SearchMain extends BaseActivity {
    //等级
    private final List<String> levelList = new ArrayList<String>();
    /**
     * Selected dictionary keys for each category, filled on commit and cleared on reset and on
     * every commit before refilling.
     */
    private final List<String> originList = new ArrayList<String>();
    private final List<String> themeList = new ArrayList<String>();
    private final List<String> pronunciationList = new ArrayList<String>();
    /**
     * Holds the last page received, not the whole result list. Each successful search replaces
     * this reference, and back2 tests it.
     */
    private List<SearchChapterContent> searchChapterContentList = new ArrayList<SearchChapterContent>();
    private SearchChapterOssAdapter searchChapterAdapter;
    private Context mContext;

    //控件
    RecyclerView chapter_list;
    LinearLayout drawer_content;
    //字典视图
    RecyclerView dictionGridview;
    TextView search_reset;
    IconFontTextView back;
    IconFontTextView back2;
    TextView search_commit;
    DrawerLayout drawer_layout;
    SwipeRefreshLayout refreshLayout;
    ImageView add_collect;
    ImageView cancle_collect;
    LinearLayout search_dic;
    LinearLayout result_control;

    WrapContentLinearLayoutManager gridLayoutManager;

    /**
     * Zero-based page number for the next request, reset to 0 on every refresh path.
     */
    int loadingCount = 0;
    private SearchDicAdapter searchDicAdapter;
    int flag = 0;
    /**
     * Size of the first page from the latest refresh. Load-more only proceeds when it reached 15,
     * so a short first page stops paging at once.
     */
    int currentCount = 0;
    LoadingProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.search_main);
        ButterKnife.bind(this);
        initBroadcast();
        initViews();
        initToolbar();
    }

    //点击事件
    private void initToolbar() {
        back.setOnClickListener(v -> finish());

        //返回事件
        back2.setOnClickListener(v -> {
            // Before any search this is the initial empty list, so back2 closes the screen. After
            // a non-empty page it only closes the filter drawer.
            if (searchChapterContentList == null || searchChapterContentList.size() == 0) {
                finish();
            } else {
                drawer_layout.closeDrawer(Gravity.END);
            }
        });
        search_dic.setOnClickListener(v -> drawer_layout.openDrawer(Gravity.END));
    }


    private void initViews() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, applied to the drawer content so the filter panel spans the
        // whole screen.
        int width = dm.widthPixels;

        View v = findViewById(R.id.drawer_content);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = width;
        v.setLayoutParams(params);

        // Locked closed blocks opening by swipe, yet the openDrawer call below still shows the
        // filters on entry. From then on the drawer moves only through search_dic, commit and
        // back2.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer_layout.addDrawerListener(mSimpleDrawerListener);
        drawer_layout.openDrawer(Gravity.END);
        back.setOnClickListener(v1 -> finish());

        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dictionGridview.setLayoutManager(linearLayoutManager);

        //加载字典
        loadDicContent();

        // The result adapter wraps the initial empty list; later pages reach it only through
        // setNewData and addData.
        gridLayoutManager = new WrapContentLinearLayoutManager(mContext, 3);
        chapter_list.setLayoutManager(gridLayoutManager);
        searchChapterAdapter = new SearchChapterOssAdapter(mContext, R.layout.search_chapter_items, searchChapterContentList, getSupportFragmentManager());
        searchChapterAdapter.setHasStableIds(true);
        chapter_list.setAdapter(searchChapterAdapter);

        // Pull-to-refresh restarts at page 0 with the current filter lists, and load-more is
        // switched off while that first page loads.
        refreshLayout.setOnRefreshListener(() -> {
            loadingCount = 0;
            searchChapterAdapter.setEnableLoadMore(false);
            getSearchData(true, 15, loadingCount);
        });

        searchChapterAdapter.setOnLoadMoreListener(() -> {
            // A first page of 15 lets the user page on to 1, 2 and so on. A first page of 9 ends
            // paging without sending a request.
            if (currentCount >= 15) {
                ++loadingCount;
                getSearchData(false, 15, loadingCount);
            } else {
                searchChapterAdapter.setEnableLoadMore(false);
                searchChapterAdapter.loadMoreEnd(true);
            }
        }, chapter_list);

        // The collect buttons start from the adapter's own collect state. Each button hides
        // itself, shows the other and passes the new state to the adapter.
        if (searchChapterAdapter != null && searchChapterAdapter.isCollect()) {
            add_collect.setVisibility(View.GONE);
            cancle_collect.setVisibility(View.VISIBLE);
        } else {
            add_collect.setVisibility(View.VISIBLE);
            cancle_collect.setVisibility(View.GONE);
        }

        add_collect.setOnClickListener(v1 -> {
            add_collect.setVisibility(View.GONE);
            cancle_collect.setVisibility(View.VISIBLE);
            searchChapterAdapter.setCollectStatus(true);
        });

        cancle_collect.setOnClickListener(v1 -> {
            add_collect.setVisibility(View.VISIBLE);
            cancle_collect.setVisibility(View.GONE);
            searchChapterAdapter.setCollectStatus(false);
        });
    }

    /**
     * Both callbacks are empty; the listener is added in initViews and removed in onDestroy.
     */
    private final DrawerLayout.SimpleDrawerListener mSimpleDrawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }
    };

    //查询，展示数据
    public void onClick(View v) {
        // Called through the view binding for the reset and commit views only.
        switch (v.getId()) {
            //重置：清除数据
            case R.id.search_reset:
                // Reset clears the collected filters and the adapter's selections, but sends no
                // request and leaves the current results on screen.
                flag = 0;
                levelList.clear();
                themeList.clear();
                pronunciationList.clear();
                originList.clear();
                if (searchDicAdapter != null) {
                    searchDicAdapter.resetData();
                }
                break;

            //查询
            case R.id.search_commit:
                flag = 1;
                // The lists are cleared first so keys from an earlier commit do not carry over.
                levelList.clear();
                themeList.clear();
                pronunciationList.clear();
                originList.clear();
                //关闭筛选抽屉
                drawer_layout.closeDrawers();

                // Before the dictionary has loaded there is nothing to read, so commit only closes
                // the drawer.
                if (searchDicAdapter == null) {
                    break;
                }
                Map<String, String> map = searchDicAdapter.getMap();
                if (map.size() != 0) {
                    // Each map entry is a selected key mapped to its category name. For example,
                    // {"12":"level","7":"theme"} adds 12 to levelList and 7 to themeList, and
                    // entries with any other value are dropped.
                    for (String key : map.keySet()) {
                        String value = map.get(key);
                        if ("level".equals(value)) {
                            levelList.add(key);
                        } else if ("theme".equals(value)) {
                            themeList.add(key);
                        } else if ("pronunciation".equals(value)) {
                            pronunciationList.add(key);
                        }else if ("origin".equals(value)) {
                            originList.add(key);
                        }
                    }
                }

                loadingCount = 0;
                searchChapterAdapter.setEnableLoadMore(false);

                // The dialog is created on the first commit and reused after that.
                if (progressDialog == null) {
                    progressDialog = new LoadingProgressDialog(this);
                }
                progressDialog.show();
                getSearchData(true, 15, loadingCount);
                break;
            default:
                break;
        }
    }

    /**
     * 加载字典内容
     */
    public void loadDicContent() {
        // Empty body: the dictionary request takes no parameters.
        Map<String, Object> params = new HashMap<>();
        HttpManager.getInstance().doHeaderTokenPost(mContext,
                "https://api.reader.example/app/api/student/selectBooksSearchDic",
                params,
                "URL_SELECT_BOOKS_SEARCHDIC",
                new TsHttpCallback() {
                    // Failures and errors are ignored, which leaves the drawer empty and
                    // searchDicAdapter null.
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onSuccess(Response response, Result ts) {
                        if (ts != null && ts.getCode() == 0) {
                            //处理字典数据
                            Gson gson = CommonUtils.createGson();
                            // ts.getObj() is serialised back to JSON and parsed again with a
                            // TypeToken, so the result is typed as a list of SearchDictionary.
                            String objStr = gson.toJson(ts.getObj());
                            List<SearchDictionary> tsList = gson.fromJson(objStr, new TypeToken<List<SearchDictionary>>() {
                            }.getType());
                            // The only place the dictionary adapter is created, after a code-0
                            // response.
                            searchDicAdapter = new SearchDicAdapter(R.layout.search_dic_item, tsList);
                            dictionGridview.setAdapter(searchDicAdapter);
                        }
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                });
    }

    public void getSearchData(final boolean isRefresh, int pageSize, int pageNo) {
        Map<String, Object> params = new HashMap<>();
        // The name is always sent as null. Each id list goes as a JSON array string: keys "3" and
        // "5" become ["3","5"], and an empty list becomes [].
        params.put("name", null);
        params.put("levelIds", new Gson().toJson(levelList));
        params.put("originIds", new Gson().toJson(originList));
        params.put("themeIds", new Gson().toJson(themeList));
        params.put("pronunciationIds", new Gson().toJson(pronunciationList));
        params.put("pageSize", pageSize);
        params.put("pageNo", pageNo);

        HttpManager.getInstance().doHeaderTokenPost(mContext,
                "https://api.reader.example/app/api/student/searchByDicOrName",
                params,
                "URL_SEARCH_BY_DICORNAME",
                new TsHttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (progressDialog != null && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                        // On failure the list shows the no-network layout, and the spinner and
                        // refresh indicator stop.
                        searchChapterAdapter.setEmptyView(R.layout.view_status_no_netwotk);
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onSuccess(Response response, Result ts) {
                        if (ts != null && ts.getCode() == 0) {
                            //处理搜索结果
                            Gson gson = CommonUtils.createGson();
                            String objStr = gson.toJson(ts.getObj());
                            // A missing result becomes an empty list, so the size checks below run
                            // on an empty list.
                            searchChapterContentList = gson.fromJson(objStr, new TypeToken<List<SearchChapterContent>>() {
                            }.getType());
                            if (searchChapterContentList == null) {
                                searchChapterContentList = new ArrayList<SearchChapterContent>();
                            }

                            if (progressDialog != null && !isFinishing()) {
                                progressDialog.dismiss();
                            }

                            // Load-more branch: the page is appended. Fewer than 15 rows, or none,
                            // marks the end, while a full page keeps paging open.
                            if (isRefresh == false) {
                                if (searchChapterContentList != null && searchChapterContentList.size() > 0) {
                                    searchChapterAdapter.addData(searchChapterContentList);

                                    if (searchChapterContentList.size() < 15) {
                                        searchChapterAdapter.loadMoreEnd();
                                    } else {
                                        searchChapterAdapter.loadMoreComplete();
                                    }
                                } else {
                                    searchChapterAdapter.loadMoreEnd();
                                }
                            } else {
                                // Refresh branch: records the first page size for the load-more
                                // gate and replaces the adapter data.
                                currentCount = searchChapterContentList.size();
                                searchChapterAdapter.setNewData(searchChapterContentList);
                                // An empty first page hides the result controls and shows the
                                // empty layout. Otherwise the controls return and any empty view
                                // set earlier is hidden.
                                if (searchChapterContentList.size() == 0) {
                                    result_control.setVisibility(View.GONE);
                                    searchChapterAdapter.setEmptyView(R.layout.view_status_empty);
                                    searchChapterAdapter.getEmptyView().setVisibility(View.VISIBLE);
                                } else {
                                    result_control.setVisibility(View.VISIBLE);
                                    if (searchChapterAdapter.getEmptyViewCount() == 1) {
                                        searchChapterAdapter.getEmptyView().setVisibility(View.GONE);
                                    }
                                }
                            }
                        }

                        // Runs for every response, including a non-zero code that leaves the list
                        // untouched.
                        if (progressDialog != null && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {
                        // On a server error only the indicators stop, and the shown results stay.
                        if (progressDialog != null && !isFinishing()) {
                            progressDialog.dismiss();
                        }
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                });
    }

    //广播：刷新页面或关闭页面
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The collect broadcast reloads page 0 with the current filters; finishTask closes the
            // screen.
            if (intent.getAction().equals("collect.info.broadcast.action")) {
                loadingCount = 0;
                searchChapterAdapter.setEnableLoadMore(false);
                getSearchData(true, 15, loadingCount);
            } else if (intent.getAction().equals("finishTask")) {
                finish();
            }
        }
    };

    public void initBroadcast() {
        IntentFilter intentFilter = new IntentFilter("collect.info.broadcast.action");
        intentFilter.addAction("finishTask");
        // Paired with the unregister in onDestroy.
        this.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still running under the two tags passed to doHeaderTokenPost.
        HttpManager.getInstance().cancelTag("URL_SELECT_BOOKS_SEARCHDIC");
        HttpManager.getInstance().cancelTag("URL_SEARCH_BY_DICORNAME");
        this.unregisterReceiver(broadcastReceiver);
        drawer_layout.removeDrawerListener(mSimpleDrawerListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back always finishes the screen, even with the drawer open, and returns false
            // without calling the superclass.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
