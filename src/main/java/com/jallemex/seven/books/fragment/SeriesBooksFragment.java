/*
 * Shows a three-column grid of chapters for the property id passed to setFlag, fetched in pages of
 * 15. A first-page load (flag true) replaces the data, reports read progress through an
 * "updateReadInfo" broadcast and records the page size. A load-more (flag false) appends the next
 * page number. First pages start from iniData once the fragment is visible and prepared, from
 * pull-to-refresh, and from a "collect.info.broadcast.action" broadcast, whose receiver is
 * registered in onCreate and unregistered in onDetach. setFlag must run before any load, because
 * loadData returns at once without a property id.
 */
package com.jallemex.seven.books.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.jallemex.seven.books.adapter.ChapterListAdapter;
import com.jallemex.seven.books.bean.Chapter;
import com.jallemex.seven.fragment.LazyFragment;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class SeriesBooksFragment extends LazyFragment {

    @BindView(R.id.book_list_v2)
    RecyclerView book_list;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    private ChapterListAdapter chapterListAdapter;
    private String propertyId;
    private String typeId;
    /**
     * Replaced by each parsed page, so after a load-more it holds only the last appended page, not
     * the whole list.
     */
    List<Chapter> objList = new ArrayList<>();
    private View view;
    /**
     * Set once the view is first inflated; iniData loads nothing before then.
     */
    private boolean isPrepared;

    /**
     * 统计阅读信息
     */
    int allCount = 0;
    int readCount = 0;
    Unbinder unbinder;

    /**
     * The pageNo sent with each request, 0 for a first page; currentCount holds the size of the
     * last first page and decides whether load-more asks for more.
     */
    int loadingCount = 0;
    int currentCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.books_fragment, container, false);
            ButterKnife.bind(this, view);
            isPrepared = true;
        }
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initListeners();
        iniData();
        return view;
    }

    public void initViews() {
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);//刷新进度条颜色
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        book_list.setLayoutManager(gridLayoutManager);
        chapterListAdapter = new ChapterListAdapter(getActivity(), R.layout.list_chapter_items, objList, getFragmentManager());
        chapterListAdapter.setHasStableIds(true);
        book_list.setAdapter(chapterListAdapter);
        book_list.setNestedScrollingEnabled(false);

    }


    public void initListeners() {

        refreshLayout.setOnRefreshListener(() -> {
            loadingCount = 0;
            chapterListAdapter.setEnableLoadMore(false);
            loadData(true, 15, loadingCount);
        });
        chapterListAdapter.setOnLoadMoreListener(() -> {
            // Only a full first page of 15 allows paging: a first page of 15 sends pageNo 1 next,
            // while a first page of 9 ends load-more at once.
            if (currentCount >= 15) {
                // The page number is raised before the request and lowered again on failure, so a
                // retry asks for the same page.
                loadData(false, 15, ++loadingCount);
            } else {
                chapterListAdapter.setEnableLoadMore(false);
                chapterListAdapter.loadMoreEnd(true);
            }

        }, book_list);
    }


    @Override
    protected void lazyLoad() {
        iniData();
    }

    private void iniData() {
        // isVisible comes from LazyFragment; loading waits until the fragment is visible, the view
        // is inflated and the layout is bound.
        if (isVisible && isPrepared && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            refreshLayout.postDelayed(() -> {
                loadingCount = 0;
                // Load-more is turned off while the list is reloaded from page 0.
                chapterListAdapter.setEnableLoadMore(false);
                loadData(true,15, loadingCount);
            }, 100);
        }
    }

    public void addCollection(boolean collect) {
        if (chapterListAdapter != null) {
            // Has no effect before initViews has built the adapter.
            chapterListAdapter.setCollectStatus(collect);
        }
    }

    /**
     * flag becomes the propertyId sent to the server; typeId only decides whether the read info is
     * broadcast as text or as an empty string.
     */
    public void setFlag(String flag, String typeId) {
        this.propertyId = flag;
        this.typeId = typeId;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void loadData(final boolean flag,int pageSize,int pageNo) {
        // Without a property id no request is made and no callback runs.
        if (TextUtils.isEmpty(propertyId) || TextUtils.isEmpty(propertyId)) return;

        Map<String, Object> params = new HashMap<>();
        params.put("propertyId", propertyId);
        params.put("pageNo",pageNo);
        params.put("pageSize",pageSize);
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://app.host.example/app/api/student/v2/selectByPropertyId", params, "BOOK_ORIGIN_SERIES", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                if (SeriesBooksFragment.this.refreshLayout != null && !SeriesBooksFragment.this.refreshLayout.isShown()) {
                    SeriesBooksFragment.this.refreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (SeriesBooksFragment.this.refreshLayout != null) SeriesBooksFragment.this.refreshLayout.setRefreshing(false);
                // A failed load-more undoes the page increment, so the next attempt requests the
                // same page.
                if (!flag) { loadingCount--; chapterListAdapter.loadMoreFail(); }
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (result.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    // The result object is serialized back to JSON so it can be parsed as a map
                    // holding "list", "allCount" and "readCount"; Gson parses untyped numbers in
                    // such a map as Double.
                    String json = gson.toJson(result.getObj());
                    Type type1 = new TypeToken<Map<String, Object>>(){}.getType();
                    Map<String, Object> result1  = gson.fromJson(json, type1);

                    String mid =  gson.toJson(result1.get("list"));
                    Type type = new TypeToken<List<Chapter>>() {}.getType();
                    SeriesBooksFragment.this.objList = gson.fromJson(mid,type);
                    // A missing "list" entry parses to null and is replaced by an empty list, so
                    // the size checks below see an empty page.
                    if (SeriesBooksFragment.this.objList == null) SeriesBooksFragment.this.objList = new ArrayList<>();
                    if(!flag){
                        if(SeriesBooksFragment.this.objList != null && SeriesBooksFragment.this.objList.size() > 0){
                            chapterListAdapter.addData(SeriesBooksFragment.this.objList);
                            // A page shorter than 15 is treated as the last: 7 items after a full
                            // page end load-more, while 15 leave it open for the next page.
                            if(SeriesBooksFragment.this.objList.size() < 15){
                                chapterListAdapter.loadMoreEnd();
                            }else{
                                chapterListAdapter.loadMoreComplete();

                            }
                        }else{
                            chapterListAdapter.loadMoreEnd();
                        }
                    } else{
                        double temp1;
                        if (result1.containsKey("allCount")) {
                            // The Double is narrowed, so 12.0 becomes allCount 12; a missing key
                            // keeps the count from the previous load.
                            temp1 = (double) result1.get("allCount");
                            allCount = (int) temp1;
                        }
                        if (result1.containsKey("readCount")) {
                            temp1 = (double) result1.get("readCount");
                            readCount = (int) temp1;
                        }
                        Intent intent = new Intent("updateReadInfo");
                        // With readCount 3 and allCount 12 the text is "  已读:3/12"; for typeId
                        // "dubbing" an empty string is sent instead.
                        String readInfo = "  已读:" + readCount + "/" + allCount;
                        intent.putExtra("updateReadInfos", typeId != null && typeId.equals("dubbing") ? "" : readInfo);
                        if(getActivity()!=null)getActivity().sendBroadcast(intent);

                        // Only first pages set currentCount; appended pages decide the end through
                        // loadMoreEnd instead.
                        currentCount = SeriesBooksFragment.this.objList.size();

                        chapterListAdapter.setNewData(SeriesBooksFragment.this.objList);

                        // An empty first page shows the status empty view, and a later non-empty
                        // first page hides it again once it has been added.
                        if(SeriesBooksFragment.this.objList.size() == 0){
                            //不带网络图的空页面显示
                            chapterListAdapter.setEmptyView(R.layout.view_status_empty);
                            chapterListAdapter.getEmptyView().setVisibility(View.VISIBLE);
                        }else if(chapterListAdapter.getEmptyViewCount()==1){
                            chapterListAdapter.getEmptyView().setVisibility(View.GONE);
                        }
                    }

                } else if (!flag) { loadingCount--; chapterListAdapter.loadMoreFail(); }

                // Code 0 and non-zero codes both stop the spinner here; a non-zero code on a
                // load-more also rolls back the page number.
                if (SeriesBooksFragment.this.refreshLayout != null) SeriesBooksFragment.this.refreshLayout.setRefreshing(false);

            }

            @Override
            public void onError(Response response, String errorMsg) {
                if (SeriesBooksFragment.this.refreshLayout != null) SeriesBooksFragment.this.refreshLayout.setRefreshing(false);
                if (!flag) { loadingCount--; chapterListAdapter.loadMoreFail(); }
                // "" + errorMsg shows "null" when no message is given.
                Toasty.error(getActivity(), "" + errorMsg).show();

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
    }

    /**
     * Any collect broadcast reloads from page 0, the same way pull-to-refresh does.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("collect.info.broadcast.action".equals(action)) {
                loadingCount = 0;
                chapterListAdapter.setEnableLoadMore(false);
                loadData(true,15,loadingCount);

            }
        }
    };

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter("collect.info.broadcast.action");
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pending requests tagged "BOOK_ORIGIN_SERIES" are cancelled, the list is dropped and the
        // receiver registered in onCreate is removed.
        HttpManager.getInstance().cancelTag("BOOK_ORIGIN_SERIES");
        if (objList != null) {
            objList.clear();
            objList = null;
        }
        getActivity().unregisterReceiver(broadcastReceiver);

    }

}
