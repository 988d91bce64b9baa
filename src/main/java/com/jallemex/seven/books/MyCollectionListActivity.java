/*
 * Lists the books filed under one collection theme in a three-column grid with pull-to-refresh,
 * and lets the user remove entries. initViews reads themeId and themeName from the intent, sets
 * the title and, 300 ms later, shows the spinner and calls getSearchData; a swipe calls it too.
 * The delete button puts the adapter into delete mode and swaps with the cancel button. A delete
 * tap opens DelCollectionDialog, whose callback string goes to deleteData. A successful delete
 * broadcasts collect.info.broadcast.action and reloads. Both request tags are cancelled in
 * onDestroy.
 */
package com.jallemex.seven.books;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.books.adapter.MyCollectListAdapter;
import com.jallemex.seven.books.bean.CollectionDetailList;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.DelCollectionDialog;
import com.jallemex.view.IconFontTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MyCollectionListActivity extends BaseActivity {

    private Context mContext;
    /**
     * Starts empty and is handed to the adapter; getSearchData replaces this reference with each
     * parsed response.
     */
    private List<CollectionDetailList> searchChapterContentList = new ArrayList<>();
    private MyCollectListAdapter searchChapterAdapter;

    @BindView(R.id.chapter_list)
    RecyclerView chapter_list;
    @BindView(R.id.tasktitle)
    TextView textTitle;
    @BindView(R.id.back)
    IconFontTextView back;
    @BindView(R.id.del_theme_btn)
    TextView del_theme_btn;
    @BindView(R.id.cancle_theme_btn)
    TextView cancle_theme_btn;
    @BindView(R.id.add_btn)
    TextView add_btn;
    /**
     * Both come from the intent; themeId picks which theme getSearchData loads, and themeName only
     * fills the title.
     */
    String themeId;
    String themeName;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.collection_chapter_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews(){
       themeId =  getIntent().getStringExtra("themeId");
       themeName =  getIntent().getStringExtra("themeName");
       textTitle.setText(themeName);
       // The shared layout has an add button that this screen never shows.
       add_btn.setVisibility(View.GONE);

        back.setOnClickListener(v -> {
            finish();
        });
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        chapter_list.setLayoutManager(mLayoutManager);

        searchChapterAdapter = new MyCollectListAdapter(this, R.layout.collect_detail_items, searchChapterContentList,getSupportFragmentManager());
        // Stable ids with a null item animator keep rows from flashing when setNewData swaps in a
        // whole new list.
        searchChapterAdapter.setHasStableIds(true);

        chapter_list.setAdapter(searchChapterAdapter);
        chapter_list.setNestedScrollingEnabled(false);
        chapter_list.setItemAnimator(null);

        // Delayed 300 ms so the spinner shows once the layout is up; load-more is switched off
        // because one request returns the whole theme.
        refreshLayout.postDelayed(() -> {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
            loadingCount = 0;
            searchChapterAdapter.setEnableLoadMore(false);
            getSearchData();
        }, 300);

        // A swipe repeats the initial load exactly, replacing the list rather than appending to
        // it.
        refreshLayout.setOnRefreshListener(() -> {
            loadingCount = 0;
            searchChapterAdapter.setEnableLoadMore(false);
            getSearchData();
        });
        // Delete and cancel are toggled in pairs, so exactly one of them is visible; the adapter
        // flag decides whether rows show their delete control.
        del_theme_btn.setOnClickListener(view -> {
            searchChapterAdapter.viewDelList(true);
            del_theme_btn.setVisibility(View.GONE);
            cancle_theme_btn.setVisibility(View.VISIBLE);
        });
        cancle_theme_btn.setOnClickListener(view -> {
            searchChapterAdapter.viewDelList(false);
            del_theme_btn.setVisibility(View.VISIBLE);
            cancle_theme_btn.setVisibility(View.GONE);
        });
        searchChapterAdapter.setOnDelMyCollectListener(new MyCollectListAdapter.OnDelMyCollectListener() {
            @Override
            public void onDelCompate(CollectionDetailList themeList) {
                DelCollectionDialog delCollectionDialog = new DelCollectionDialog();
                delCollectionDialog.show(getSupportFragmentManager(), "delCollectionDialog");
                // The dialog receives the entry's name, collect id and chapter id, and is
                // dismissed before the delete request is sent.
                Bundle bundle = new Bundle();
                bundle.putString("name", themeList.getName());
                bundle.putString("collectId", themeList.getCollectId());
                bundle.putString("chapterId", themeList.getId());
                delCollectionDialog.setArguments(bundle);

                delCollectionDialog.setOnAddThemeListener(new DelCollectionDialog.OnAddThemeListener(){
                    @Override
                    public void onAddThemeName(String name) {
                        delCollectionDialog.getDialog().dismiss();
                        // The string the dialog hands back is sent to deleteData as collectId.
                        deleteData(name);
                    }

                });
            }
        });
    }
    /**
     * Posts collectId. On code 0 it sends collect.info.broadcast.action with no extras, unlike the
     * add path, which sets isAdd, and then reloads the list. A null result, a non-zero code, a
     * failure or an error changes nothing and shows nothing.
     */
    public void deleteData(final String collectId) {
        Map<String, Object> par = new HashMap<>();
        par.put("collectId", collectId);
        String url = "https://www.appserver.example/app/api/collect/delCollectDetail";
        HttpManager.getInstance().doHeaderTokenPost(mContext, url, par, "MYCOLLLIST_DEL_COLLECTDETAIL_THEME", new TsHttpCallback() {
            @Override public void onSuccess(Response arg0, Result o) {
                if (o != null) {
                    if (o.getCode() == 0) {
                        Intent intent = new Intent("collect.info.broadcast.action");
                        sendBroadcast(intent);
                        getSearchData();
                    }
                }
            }

            @Override public void onFailure(Call arg0, IOException arg1) {

            }

            @Override public void onBeforeRequest(Request request) {

            }

            @Override public void onError(Response arg0, String arg1) {

            }
        });
    }
    /**
     * Posts themeId with type 1 and on code 0 replaces the grid with the parsed list, converting
     * the untyped getObj through JSON with a TypeToken. The spinner is stopped on success, failure
     * and error alike. A failure also sets the no-network empty view, and a non-zero code keeps
     * the old list.
     */
    public void getSearchData(){
        Map<String, Object> par = new HashMap<>();
        par.put("themeId", themeId);
        par.put("type",1);

        String url = "https://www.appserver.example/app/api/collect/collectDetailList";
        HttpManager.getInstance().doHeaderTokenPost(mContext, url, par, "MYCOLLLIST_SELECT_COLLECTDETAIL_THEME", new TsHttpCallback() {
            @Override public void onSuccess(Response arg0, Result o) {
                if (o != null && o.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    String jsonBook = gson.toJson(o.getObj());

                    searchChapterContentList = gson.fromJson(jsonBook,
                            new TypeToken<List<CollectionDetailList>>() {
                            }.getType());
                   searchChapterAdapter.setNewData(searchChapterContentList);
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override public void onFailure(Call arg0, IOException arg1) {
                searchChapterAdapter.setEmptyView(R.layout.view_status_no_netwotk);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override public void onBeforeRequest(Request request) {


            }

            @Override public void onError(Response arg0, String arg1) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }
    @Override protected void onDestroy() {
        super.onDestroy();
        HttpManager.getInstance().cancelTag("MYCOLLLIST_DEL_COLLECTDETAIL_THEME");
        HttpManager.getInstance().cancelTag("MYCOLLLIST_SELECT_COLLECTDETAIL_THEME");
    }

    /**
     * Reset to 0 before every full load.
     */
    int loadingCount = 0;

    /**
     * The back key finishes the screen and returns false instead of handing the key to the base
     * class; every other key goes to super.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
