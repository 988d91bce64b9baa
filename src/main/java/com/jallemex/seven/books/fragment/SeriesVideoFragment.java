/*
 * Shows a three-column grid of chapters for one property id, with pull-to-refresh. The grid,
 * adapter, refresh listener and broadcast receiver are set up only when setFlag gives an id after
 * the view exists; that call also posts a first refresh. loadNoCollectionData posts the id and
 * parses the returned list into Chapter objects. It then either replaces the adapter data or
 * appends a page. Broadcasts can trigger a reload, publish the list as the app's video list, or
 * redraw the grid. onDetach cancels tagged requests, clears the list and unregisters the receiver.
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
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.R;
import com.jallemex.seven.books.adapter.VChapterListAdapter;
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

public class SeriesVideoFragment extends LazyFragment {


    RecyclerView book_list;
    SwipeRefreshLayout refreshLayout;

    /**
     * Reassigned to the newly parsed list on each response rather than filled in place. The
     * currentVideoList broadcast publishes this same reference.
     */
    List<Chapter> objList = new ArrayList<>();

    private VChapterListAdapter chapterListAdapter;
    /**
     * Set to true once the layout is first inflated. lazyLoad does nothing until then.
     */
    private boolean isPrepared;

    /**
     * loadingCount is reset to 0 before every refresh. currentCount records the size of the last
     * refreshed list.
     */
    int loadingCount = 0, currentCount = 0;
    Unbinder unbinder;
    private View view;
    private String propertyId;
    /**
     * Records that the receiver is registered, so onDetach unregisters it only once.
     */
    boolean isRegister = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.books_fragment, container, false);
            ButterKnife.bind(this, view);
            isPrepared = true;//准备就绪
        }
        unbinder = ButterKnife.bind(this, view);
        initViews();

        return view;
    }

    @Override
    protected void lazyLoad() {
        // Also does nothing unless the fragment is visible. After a 300 ms delay it refreshes only
        // if setFlag has already created the adapter.
        if (!isVisible || !isPrepared) {//判断fragment是否可见和isPrepared是否准备就绪
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.postDelayed(() -> {
                if (chapterListAdapter != null) {
                    loadingCount = 0;
                    chapterListAdapter.setEnableLoadMore(false);
                    loadNoCollectionData(true);
                }
            }, 300);
        }
    }

    public void initViews() {
        // All three colours are the same.
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);//多少种颜色
    }

    /**
     * Called only from setFlag's first setup. Both pull-to-refresh and the delayed first load turn
     * off load-more and reload from scratch.
     */
    public void initListeners() {
        refreshLayout.setOnRefreshListener(() -> {
            loadingCount = 0;
            chapterListAdapter.setEnableLoadMore(false);
            loadNoCollectionData(true);
        });

        //预先去刷新
        refreshLayout.postDelayed(() -> {
            loadingCount = 0;
            chapterListAdapter.setEnableLoadMore(false);
            loadNoCollectionData(true);
        }, 300);
    }

    /**
     * The id is always stored, but setup runs only once and only after the list view is bound.
     * Later calls change the id for future requests, while the adapter keeps the id passed to its
     * constructor.
     */
    public void setFlag(String id) {
        propertyId = id;
        if (chapterListAdapter == null && book_list != null) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
            book_list.setLayoutManager(gridLayoutManager);
            chapterListAdapter = new VChapterListAdapter(getActivity(), R.layout.list_vchapter_items, objList, propertyId);
            chapterListAdapter.setHasStableIds(true);
            book_list.setAdapter(chapterListAdapter);
            book_list.setNestedScrollingEnabled(false);
            ((SimpleItemAnimator) book_list.getItemAnimator()).setSupportsChangeAnimations(false);

            initListeners();
            registerReceiver();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * 从服务器加载章节列表
     *
     * @param isRefresh 是否刷新
     */
    public void loadNoCollectionData(final boolean isRefresh) {
        // A null or empty id sends no request and leaves the refresh indicator as it is.
        if (!TextUtils.isEmpty(propertyId) && !TextUtils.isEmpty(propertyId)) {
            Map<String, Object> json = new HashMap<>();
            json.put("propertyId", propertyId);

            // The tag matches cancelTag in onDetach, so pending requests for this fragment are
            // dropped there.
            HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://api.books.example/app/api/student/v2/selectByPropertyId", json, "SeriesVideoFragment", new TsHttpCallback() {
                @Override
                public void onBeforeRequest(Request request) {
                    if (refreshLayout != null && !refreshLayout.isShown()) {
                        refreshLayout.setRefreshing(true);
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onSuccess(Response response, Result result) {
                    // On code 0, obj is turned into a map and its "list" entry is parsed as
                    // List<Chapter>.
                    if (result.getCode() == 0) {
                        Gson gson = CommonUtils.createGson();
                        String des = gson.toJson(result.getObj());
                        Map<String, Object> obj = gson.fromJson(des, new TypeToken<Map<String, Object>>() {
                        }.getType());
                        String listDes = gson.toJson(obj.get("list"));

                        Type listType = new TypeToken<List<Chapter>>() {
                        }.getType();
                        objList = gson.fromJson(listDes, listType);
                        // In load-more mode the page is appended. Fewer than 12 items marks the
                        // last page: 7 items ends loading, while 12 items allows another load. An
                        // empty or null page also ends loading.
                        if (!isRefresh) {
                            if (objList != null && objList.size() > 0) {
                                chapterListAdapter.addData(objList);
                                if (objList.size() < 12) {
                                    chapterListAdapter.loadMoreEnd();//不加载更多
                                } else {
                                    chapterListAdapter.loadMoreComplete();//完成加载更多
                                }
                            } else {
                                //不需要加载更多
                                chapterListAdapter.loadMoreEnd();
                            }
                        } else {
                            // On refresh, a null list becomes empty. The empty-state view is set
                            // only when the list has no items.
                            if (objList == null) {
                                objList = new ArrayList<>();
                            }
                            currentCount = objList.size();
                            chapterListAdapter.setNewData(objList);

                            //列表为空时显示空视图
                            if (objList.size() == 0) {
                                View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_status_empty, null, false);
                                chapterListAdapter.setEmptyView(emptyView);
                            }
                        }
                    }
                    // The spinner stops after every success callback, including responses with a
                    // non-zero code.
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onError(Response response, String errorMsg) {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    //提示错误
                    Toasty.error(getActivity(), "" + errorMsg).show();
                }
            });

        }
    }



    /**
     * 注册点播与收藏的广播接收器
     */
    private void registerReceiver() {
        // Listens for three actions. The flag is set just before the receiver is registered with
        // the activity.
        IntentFilter filter = new IntentFilter("collect.info.broadcast.action");
        filter.addAction("currentVideoList");
        filter.addAction("changeCurrentPlay");

        isRegister = true;
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A collect change reloads the whole list.
            if ("collect.info.broadcast.action".equals(intent.getAction())) {//收藏与取消收藏
                //重新获取章节列表
                loadingCount = 0;
                chapterListAdapter.setEnableLoadMore(false);
                loadNoCollectionData(true);
            } else if (intent.getAction().equals("currentVideoList")) {//播放列表
                // Publishes this list as the global video list only when the stored
                // currently-playing book id equals this fragment's id.
                String bookId = (String) SharedPreferencesUtils.getParam(BaseApplication.sContext, "currentPlayBookId", "");
                if (bookId != null && bookId.equals((propertyId))) {
                    BaseApplication.videoList = null;
                    //可以播放
                    BaseApplication.videoList = objList;
                }
            } else if (intent.getAction().equals("changeCurrentPlay")) {//当前播放变更
                // Redraws every item so the grid reflects the new current item.
                chapterListAdapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    public void onDetach() {
        super.onDetach();
        HttpManager.getInstance().cancelTag("SeriesVideoFragment");

        // The list is cleared and nulled, so a receiver or callback that runs later sees no data.
        if (objList != null) {
            objList.clear();
            objList = null;
        }

        if (isRegister) {
            getActivity().unregisterReceiver(broadcastReceiver);
            isRegister = false;
        }
    }
}
