/*
 * Searches picture books by name, shows the results in a paged list, and keeps a per-user search
 * history in Realm. onCreate binds the views, opens Realm, registers the broadcast receiver, wires
 * the listeners in initViews and then loads the history in initHistoryData. Every search path
 * calls getSearchData, which posts the trimmed text with a page size of 15 and then fills or
 * appends to the result adapter. These paths are the keyboard search action, pull-to-refresh,
 * load-more and the two search broadcasts. Each one resets or advances loadingCount first. The
 * shared flag ifRefresh decides whether a response also records the query in history, and only the
 * keyboard search clears it.
 */
package com.jallemex.seven.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.layoutmanage.WrapContentLinearLayoutManager;
import com.jallemex.seven.search.adapter.NameSearchHistoryAdapter;
import com.jallemex.seven.search.adapter.SearchChapterOssAdapter;
import com.jallemex.seven.task.bean.SearchChapterContent;
import com.jallemex.seven.search.bean.SearchHistoryBean;
import com.jallemex.seven.task.utils.TaskUtils;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.LoadingProgressDialog;
import com.jallemex.view.music.widget.Toasty;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Description: 名称搜索
 */
public class SearchName extends BaseActivity {

    @BindView(R.id.chapter_list)
    RecyclerView chapter_list;

    @BindView(R.id.serach_history)
    RecyclerView serach_history;

    @BindView(R.id.cancel)
    TextView cancel;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.add_collect)
    ImageView add_collect;

    @BindView(R.id.delete_search)
    ImageView delete_search;

    @BindView(R.id.cancle_collect)
    ImageView cancle_collect;

    @BindView(R.id.result_control)
    LinearLayout result_control;
    @BindView(R.id.search_line)
    LinearLayout search_line;

    @BindView(R.id.edit_search)
    EditText edit_search;

    @BindView(R.id.btn_clear)
    ImageButton btn_clear;

    /**
     * Set in onCreate and passed to the adapters and the HTTP call.
     */
    private Context mContext;
    private NameSearchHistoryAdapter nameSearchHistoryAdapter;
    private SearchChapterOssAdapter searchChapterAdapter;
    /**
     * This is the initial backing list handed to the result adapter. Each successful response
     * reassigns it to the newly parsed page, so after a load-more it holds only that page, not
     * everything on screen.
     */
    private List<SearchChapterContent> searchChapterContentList = new ArrayList<>();
    /**
     * Opened in onCreate before any history query runs. Every history read and write in this
     * activity goes through this instance.
     */
    Realm realm = null;
    /**
     * Zero-based page index sent as pageNo. It is reset to 0 for each new search, refresh or
     * broadcast, and incremented only by load-more.
     */
    int loadingCount = 0;
    /**
     * False only after the keyboard search action. The success handler writes the query to history
     * only while this is false.
     */
    private boolean ifRefresh = false;
    /**
     * Latest history query for the current user, newest first. It is reassigned by every history
     * query.
     */
    List<SearchHistoryBean> list;

    String usernames = (String) SharedPreferencesUtils.getParam(this, "username", "");
    WrapContentLinearLayoutManager gridLayoutManager;
    /**
     * Size of the first page returned by the latest refresh-style search. Load-more asks for
     * another page only when this is at least 15, so a first page of 9 items ends paging at once.
     */
    int currentCount = 0;
    /**
     * Created lazily by the first search that shows it, then reused.
     */
    LoadingProgressDialog progressDialog=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.search_name_main);
        ButterKnife.bind(this);
        // Realm must be open before initViews and initHistoryData, since their code and listeners
        // query it.
        realm = Realm.getDefaultInstance();
        initBroadcast();
        initViews();
        // Runs after initViews. The clear button's listener uses nameSearchHistoryAdapter, which
        // is created here.
        initHistoryData();
    }

    private void initViews() {

        //6.0以上设置状态栏文字为暗色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        cancel.setOnClickListener(view -> {
            finish();
        });

        delete_search.setOnClickListener(view -> {
            deleteCache();
        });

        refreshLayout.setColorSchemeResources(
                R.color.main_color, R.color.main_color, R.color.main_color
        );

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Resets the screen to its history state. It empties the input, reopens the keyboard,
        // re-queries history so entries saved by recent searches appear, shows the history row,
        // gives the result adapter null data and hides result_control.
        btn_clear.setOnClickListener(view -> {
            edit_search.setText("");
            showInput(edit_search);

            list = realm.where(SearchHistoryBean.class)
                    .equalTo("username", usernames)
                    .findAll()
                    .sort("createDate", Sort.DESCENDING);

            nameSearchHistoryAdapter.setNewData(list);
            search_line.setVisibility(View.VISIBLE);
            searchChapterAdapter.setNewData(null);
            result_control.setVisibility(View.GONE);
        });

        // The clear button is hidden before each edit and shown again afterwards only while the
        // field holds at least one character.
        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                btn_clear.setVisibility(View.GONE);
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                if (edit_search.getText().length() > 0){
                    btn_clear.setVisibility(View.VISIBLE);
                }else {
                    btn_clear.setVisibility(View.GONE);
                }
            }
        });


        // On the keyboard search action, paging restarts at page 0 and load-more is disabled while
        // the first page loads. Blank (trimmed) input only shows a warning. Otherwise ifRefresh is
        // cleared so the successful response stores the query in history. Returning false leaves
        // the action unconsumed.
        edit_search.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    loadingCount = 0;
                    searchChapterAdapter.setEnableLoadMore(false);
                    if (edit_search.getText().toString().trim().length()<1){
                        Toasty.warning(SearchName.this,"请输入绘本名!").show();
                    }else {
                        ifRefresh = false;
                        // The request is issued before the dialog is created or shown. Every
                        // callback dismisses the dialog only if the activity is not finishing.
                        getSearchData(true, 15, loadingCount);
                        if (progressDialog==null){
                            progressDialog = new LoadingProgressDialog(SearchName.this);
                        }
                        progressDialog.show();
                    }

                    break;
            }
            return false;
        });

        gridLayoutManager = new WrapContentLinearLayoutManager(mContext, 3);

        chapter_list.setLayoutManager(gridLayoutManager);

        searchChapterAdapter = new SearchChapterOssAdapter(mContext, R.layout.search_chapter_items, searchChapterContentList, getSupportFragmentManager());

        searchChapterAdapter.setHasStableIds(true);

        chapter_list.setAdapter(searchChapterAdapter);


        // Pull-to-refresh reloads page 0 for the current text with ifRefresh set, so history is
        // not written again.
        refreshLayout.setOnRefreshListener(() -> {
            ifRefresh = true;
            loadingCount = 0;
            searchChapterAdapter.setEnableLoadMore(false);

            getSearchData(true, 15, loadingCount);
        });


        // Load-more continues only when the first page was full (currentCount >= 15). It then
        // requests the next pageNo with isRefresh false so the results are appended. Otherwise it
        // disables load-more and marks paging as ended. currentCount is updated only by
        // refresh-style responses, not by appended pages.
        searchChapterAdapter.setOnLoadMoreListener(() -> {
            if (currentCount >= 15) {
                ifRefresh = true;
                loadingCount++;
                getSearchData(false, 15, loadingCount);
            } else {
                searchChapterAdapter.setEnableLoadMore(false);
                searchChapterAdapter.loadMoreEnd(true);
            }
        }, chapter_list);


        // The collect icons start in the state reported by the freshly created adapter.
        // add_collect and cancle_collect are always kept opposite to each other.
        if (searchChapterAdapter != null && searchChapterAdapter.isCollect()) {
            add_collect.setVisibility(View.GONE);
            cancle_collect.setVisibility(View.VISIBLE);
        } else {
            add_collect.setVisibility(View.VISIBLE);
            cancle_collect.setVisibility(View.GONE);
        }

        // Shows the cancel icon and switches the adapter into collect mode.
        add_collect.setOnClickListener(view -> {
            add_collect.setVisibility(View.GONE);
            cancle_collect.setVisibility(View.VISIBLE);

            searchChapterAdapter.setCollectStatus(true);
        });

        // Restores the add icon and switches the adapter out of collect mode.
        cancle_collect.setOnClickListener(view -> {
            add_collect.setVisibility(View.VISIBLE);
            cancle_collect.setVisibility(View.GONE);

            searchChapterAdapter.setCollectStatus(false);
        });
    }

    /**
     * Loads the current user's history newest first into a 3-column grid. The delete icon is shown
     * only when at least one entry exists.
     */
    private void initHistoryData() {

        list = realm.where(SearchHistoryBean.class)
                .equalTo("username", usernames)
                .findAll()
                .sort("createDate", Sort.DESCENDING);

        if (list.size() > 0) {
            delete_search.setVisibility(View.VISIBLE);
        } else {
            delete_search.setVisibility(View.GONE);
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(SearchName.this, 3);
        serach_history.setLayoutManager(gridLayoutManager);
        nameSearchHistoryAdapter = new NameSearchHistoryAdapter(mContext, R.layout.search_history_item, list);
        serach_history.setAdapter(nameSearchHistoryAdapter);
        // The history grid is sized by its content and does not scroll on its own.
        serach_history.setNestedScrollingEnabled(false);

        serach_history.setItemAnimator(null);

    }


    /**
     * Stores a query as the newest history entry for the current user. When exactly six entries
     * exist, list.get(5), the oldest under the descending date sort, is overwritten with the new
     * name and date, so it moves to the top. In any other non-empty case, and for an empty
     * history, a new entry with a fresh id and the current username is created. For example, three
     * entries become four, while six stay six.
     */
    private void saveData(final String Name) {
        list = realm.where(SearchHistoryBean.class)
                .equalTo("username", usernames)
                .findAll()
                .sort("createDate", Sort.DESCENDING);

        realm.executeTransaction(realm -> {
            SearchHistoryBean searchHistoryBean;

            if (list != null && list.size() > 0) {
                // 已有6条时覆盖最旧的一条
                if (list.size() == 6) {
                    searchHistoryBean = list.get(5);
                } else {
                    searchHistoryBean = new SearchHistoryBean();
                    searchHistoryBean.setId(TaskUtils.create());
                    searchHistoryBean.setUsername(usernames);
                }
            } else {
                searchHistoryBean = new SearchHistoryBean();
                searchHistoryBean.setId(TaskUtils.create());
                searchHistoryBean.setUsername(usernames);
            }

            searchHistoryBean.setName(Name);
            searchHistoryBean.setCreateDate(new Date());

            // A new entry is inserted here, and a reused entry is updated in place, keyed by its
            // id.
            realm.copyToRealmOrUpdate(searchHistoryBean);

        });
    }


    /**
     * Deletes every history entry of the current user in one transaction, refreshes the history
     * adapter and hides the delete icon. It does nothing when the user has no entries.
     */
    private void deleteCache() {

        RealmResults<SearchHistoryBean> results = realm.where(SearchHistoryBean.class)
                .equalTo("username", usernames)
                .findAll();
        if (results.size() > 0) {
            realm.executeTransaction(realm -> {
                results.deleteAllFromRealm();
                nameSearchHistoryAdapter.setNewData(list);
                delete_search.setVisibility(View.GONE);
            });
        }
    }

    /**
     * isRefresh true replaces the result list and records currentCount, while false appends a
     * load-more page. pageNo is zero-based, and pageSize is always 15 at the call sites.
     */
    public void getSearchData(final boolean isRefresh, int pageSize, int pageNo) {

        Map<String, Object> map = new HashMap<>();

        String name = edit_search.getText().toString().trim();

        // Guards the refresh and broadcast paths as well, and stops any spinner already showing.
        if (name.length() < 1) {
            Toasty.warning(this, "请输入绘本名!").show();
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            return;
        }
        map.put("name", name);
        // The filter ids are sent as null, so only the name narrows the search.
        map.put("levelIds", null);
        map.put("originIds", null);
        map.put("themeIds", null);
        map.put("pronunciationIds", null);
        map.put("pageSize", pageSize);
        map.put("pageNo", pageNo);

        // The history row and the keyboard are hidden before the request, so results take over the
        // screen.
        search_line.setVisibility(View.GONE);

        hideInput();

        // The tag string allows onDestroy to cancel this request.
        HttpManager.getInstance().doHeaderTokenPost(mContext, "https://www.readingapp.example/app/api/student/searchByDicOrName"
                , map, "URL_SEARCH_BY_DICORNAME", new TsHttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows the no-network layout as the result adapter's empty
                // view.
                searchChapterAdapter.setEmptyView(R.layout.view_status_no_netwotk);

                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

                if (progressDialog!=null && !SearchName.this.isFinishing()){
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onBeforeRequest(Request request) {}

            @Override
            public void onSuccess(Response response, Result result) {

                if (progressDialog!=null && !SearchName.this.isFinishing()){
                    progressDialog.dismiss();
                }

                // History is saved on any success callback while ifRefresh is false, before the
                // result code is checked.
                if (!ifRefresh) {
                    saveData(name);
                }

                // The list is parsed only for code 0. Other codes leave the list untouched and
                // only stop the dialog and spinner below.
                if (result != null && result.getCode() == 0) {

                    Gson gson = CommonUtils.createGson();
                    // result.getObj() is serialized back to JSON and re-parsed with a TypeToken to
                    // get a typed list of SearchChapterContent. A null parse is replaced by an
                    // empty list.
                    String json = gson.toJson(result.getObj());

                    searchChapterContentList = gson.fromJson(json, new TypeToken<List<SearchChapterContent>>() {}.getType());
                    if (searchChapterContentList == null) {
                        searchChapterContentList = new ArrayList<>();
                    }

                    // Load-more path. A page shorter than 15 ends paging, while a page of exactly
                    // 15 completes the load and permits another request. For example, 7 items lead
                    // to loadMoreEnd, and 15 items lead to loadMoreComplete.
                    if (!isRefresh) {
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
                        // Refresh path. It replaces the adapter data and records the page size for
                        // the load-more check.
                        currentCount = searchChapterContentList.size();

                        searchChapterAdapter.setNewData(searchChapterContentList);

                        // No results shows the empty layout and hides result_control. Results show
                        // result_control and hide an empty view left by an earlier search.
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

                // The dialog is dismissed again here, together with the spinner, on every success
                // callback.
                if (progressDialog!=null && !SearchName.this.isFinishing()){
                    progressDialog.dismiss();
                }

                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {

                if (progressDialog!=null && !SearchName.this.isFinishing()){
                    progressDialog.dismiss();
                }

                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }


    /**
     * The search action fills the field with the broadcast name, moves the cursor to its end and
     * starts a page-0 search with ifRefresh set, so the query is not added to history. The collect
     * action silently reruns the current query without a dialog, and finishTask closes the
     * activity.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "picbook.search.broadcast.action":
                    String name = intent.getStringExtra("name");

                    edit_search.setText(name);
                    // Requires a non-null "name" extra, since its length is read.
                    edit_search.setSelection(name.length());
                    loadingCount = 0;
                    searchChapterAdapter.setEnableLoadMore(false);
                    ifRefresh=true;
                    getSearchData(true, 15, loadingCount);

                    if (progressDialog==null){
                        progressDialog = new LoadingProgressDialog(SearchName.this);
                    }
                    progressDialog.show();

                    break;
                case "collect.info.broadcast.action":
                    loadingCount = 0;
                    searchChapterAdapter.setEnableLoadMore(false);
                    ifRefresh=true;
                    getSearchData(true, 15, loadingCount);
                    break;

                case "finishTask":
                    finish();
                    break;
            }
        }
    };

    /**
     * Registered once in onCreate and unregistered in onDestroy. The three actions must match the
     * cases in onReceive.
     */
    public void initBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("picbook.search.broadcast.action");
        filter.addAction("collect.info.broadcast.action");
        filter.addAction("finishTask");
        registerReceiver(broadcastReceiver, filter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both request tags are cancelled. The second one matches the tag used in getSearchData.
        HttpManager.getInstance().cancelTag("URL_SELECT_BOOKS_SEARCHDIC");
        HttpManager.getInstance().cancelTag("URL_SEARCH_BY_DICORNAME");
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Back closes the activity directly and reports the key as not handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示软键盘
     */
    public void showInput(final EditText mEditTextse) {
        mEditTextse.requestFocus(); //获得焦点
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditTextse, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 隐藏软键盘
     */
    protected void hideInput() {
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        View v = this.getWindow().peekDecorView();
        if (null != v) {
            inputMgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
