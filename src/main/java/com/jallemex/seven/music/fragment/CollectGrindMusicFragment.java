/*
 * Lists the collected songs of one theme in a pull-to-refresh RecyclerView, with a play-all button
 * and live play-status marks. onCreate reads the theme id and name from the arguments. initViews
 * builds the adapter, subscribes to the RxBus and issues the first load after 300 ms, and
 * initListeners wires pull-to-refresh and play-all. Replies either replace or append the list and
 * toggle the empty view, the footer and the total. A matching bus event sends message 7001 to a
 * handler that marks the now-playing song as played, and onDestroyView cancels the request,
 * unsubscribes and clears the handler queue.
 */
package com.jallemex.seven.music.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.view.RxView;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.seven.GrindEarMusic;
import com.jallemex.seven.R;
import com.jallemex.seven.books.bean.CollectionThemeList;
import com.jallemex.seven.music.activity.PicBookMusicActivity;
import com.jallemex.seven.music.adapter.OnlineMusicListAdapter;
import com.jallemex.seven.music.utils.RxBus;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.LoadingProgressDialog;
import com.jallemex.view.music.base.BaseFragment;
import com.jallemex.view.music.handler.MusicHandle;
import com.jallemex.view.music.model.MusicEvent;
import com.jallemex.view.music.player.MusicClient;
import com.jallemex.view.music.widget.DataEmptyView;
import com.jallemex.view.music.widget.NetWorkErrorView;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import rx.Subscription;

/**
 * 收藏的磨耳朵歌曲列表
 */
public class CollectGrindMusicFragment extends BaseFragment {

    TextView tvListTotal;
    RecyclerView rvBill;
    SwipeRefreshLayout refreshLayout;
    TextView text_title;
    IconFontTextView back;
    LinearLayout llPlayAll;
    private Unbinder unbinder;
    private OnlineMusicListAdapter adapter;
    /**
     * Starts as the adapter's initial list, but each reply reassigns it to the freshly parsed
     * list.
     */
    private List<GrindEarMusic> songList = new ArrayList<>();
    private String themeId;
    private String name;

    private Subscription busSubscription;
    /**
     * Acts only on what 7001 when the now-playing position is below both the item count and the
     * data size. If that song's hisPlayStatus is 0, it is removed and re-inserted at the same
     * position with status 1, then the list is redrawn. Example: position 3 of 5 items is updated,
     * while position 5 is skipped. Returning true marks the message handled.
     */
    private final Handler.Callback mCallback = msg -> {
        if ((msg.what == 7001) && MusicClient.getNowPlayingPosition() < (adapter.getItemCount()) && adapter.getData().size() > MusicClient.getNowPlayingPosition()) {
            GrindEarMusic music = (GrindEarMusic) adapter.getData().get(MusicClient.getNowPlayingPosition());
            if (music.getHisPlayStatus() == 0) {
                adapter.remove(MusicClient.getNowPlayingPosition());
                music.setHisPlayStatus(1);
                adapter.addData(MusicClient.getNowPlayingPosition(), music);
            }
            adapter.notifyDataSetChanged();
        }
        return true;
    };
    /**
     * registerRxBus sends its 7001 messages through this handler to mCallback, and onDestroyView
     * clears the handler's queue.
     */
    private final Handler mHandler = new MusicHandle(mCallback);
    /**
     * loadingCount is reset before every refresh; currentCount keeps the size of the last
     * refreshed list; isFirst stays true only until the first pull-to-refresh and decides whether
     * the progress dialog appears.
     */
    int loadingCount = 0;
    int currentCount = 0;
    boolean isFirst = true;
    LoadingProgressDialog progressDialog = null;

    /**
     * Name and theme id go into the arguments so onCreate can read them back after the fragment is
     * recreated.
     */
    public static CollectGrindMusicFragment newInstance(CollectionThemeList type) {
        CollectGrindMusicFragment fragment = new CollectGrindMusicFragment();
        Bundle args = new Bundle();
        args.putCharSequence("name", type.getName());
        args.putCharSequence("themeId", type.getId());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, with empty defaults for missing keys; getArguments must be
        // non-null.
        themeId = getArguments().getString("themeId", "");
        name = getArguments().getString("name", "");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_billboard, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initListeners();
        return view;
    }

    @Override
    public void initViews() {
        // The bus subscription starts here, and busSubscription keeps it so onDestroyView can end
        // it.
        registerRxBus();
        text_title.setTypeface(BaseApplication.typeface);
        text_title.setText(name);
        back.setOnClickListener(view -> {

            // Back goes through PicBookMusicActivity's static instance, not through this
            // fragment's host activity.
            PicBookMusicActivity.getInstance().onBackPressed();
        });
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
        // netWorkErrorView and emptyView are inherited fields; emptyView is attached to the
        // adapter when a refresh returns no songs.
        netWorkErrorView = new NetWorkErrorView(getActivity());
        emptyView = new DataEmptyView(getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBill.setLayoutManager(layoutManager);

        // 初始化播放列表的适配器
        adapter = new OnlineMusicListAdapter(getActivity().getApplicationContext(), R.layout.item_music, songList, true, true);
        rvBill.setAdapter(adapter);

        // The first load is delayed 300 ms, runs as a refresh with load-more off, and shows the
        // progress dialog because isFirst is still true.
        refreshLayout.postDelayed(() -> {
            loadingCount = 0;
            adapter.setEnableLoadMore(false);
            getData(true);
        }, 300);
    }

    @Override
    public void initListeners() {

        refreshLayout.setOnRefreshListener(() -> {
            // Clearing isFirst means later loads show only the swipe indicator and never the
            // dialog.
            isFirst = false;
            loadingCount = 0;
            adapter.setEnableLoadMore(false);
            getData(true);
        });

        // throttleFirst keeps the first tap and drops taps in the following second, so the play
        // call happens at most once per second, starting at index 0 of the adapter's current data.
        RxView.clicks(llPlayAll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    MusicClient.setPlayListAndPlayAt(adapter.getData(), 0);
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HttpManager.getInstance().cancelTag("COL_GRINDMUSC_BOOKSCOLLECT");
        unbinder.unbind();
        // Ending the subscription stops new 7001 messages, and removing queued messages keeps
        // mCallback from touching the adapter after the view is gone.
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 注册RxBus，绘本播放状态变化时刷新列表
     */
    public void registerRxBus() {
        busSubscription = RxBus.getDefault()
                .toObservable(MusicEvent.class)
                .subscribe(actionEvent -> {
                    // Only events whose message exactly matches this string trigger a status
                    // update.
                    if ("com.chaoji.jiandanstudent.picbookchanged".equals(actionEvent.getMsg())) {
                        mHandler.sendEmptyMessage(7001);
                    }
                });

    }

    /**
     * isRefresh true replaces the adapter data and false appends to it; the tag lets onDestroyView
     * cancel the request.
     */
    public void getData(final boolean isRefresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("themeId", themeId);
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://api.readingapp.example/app/api/collect/myMusicBookCollect", params, "COL_GRINDMUSC_BOOKSCOLLECT", new TsHttpCallback() {
            @Override
            public void onError(Response response, String errorMsg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                Toasty.error(getActivity(), "" + errorMsg).show();
            }

            @Override
            public void onBeforeRequest(Request request) {
                // The dialog is created once and reused, and it only appears while isFirst is
                // true.
                if (isFirst) {
                    if (null == progressDialog) {
                        progressDialog = new LoadingProgressDialog(getActivity());
                    }
                    progressDialog.show();
                }
                // The swipe indicator is turned on only when the refresh layout is not already
                // shown.
                if (refreshLayout != null && !refreshLayout.isShown()) {
                    refreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (0 == result.getCode()) {
                    Gson gson = CommonUtils.createGson();
                    String jsonString = gson.toJson(result.getObj());
                    Type type_class = new TypeToken<List<GrindEarMusic>>() {
                    }.getType();
                    // The same TypeToken step is used to keep the generic song list type.
                    songList = gson.fromJson(jsonString, type_class);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (!isRefresh) {
                        if (songList != null && songList.size() > 0) {
                            tvListTotal.setText("(共" + adapter.getData().size() + "首)");
                            adapter.addData(songList);
                            // Fewer than 9 songs means the last page: 5 songs call loadMoreEnd,
                            // while 9 call loadMoreComplete to allow another load.
                            if (songList.size() < 9) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            adapter.loadMoreEnd();
                        }
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    } else {
                        // A refresh replaces all data; zero songs shows the empty view with its
                        // text, otherwise the total and a footer are set.
                        currentCount = songList.size();
                        adapter.setNewData(songList);

                        if (songList.size() == 0) {
                            emptyView.setText("暂无收藏歌曲");
                            adapter.setEmptyView(emptyView);
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                        } else {
                            tvListTotal.setText("(共" + songList.size() + "首)");
                            View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.rv_footer, null);
                            adapter.addFooterView(footerView);
                            // Hides an empty view left attached by an earlier empty refresh.
                            if (adapter.getEmptyViewCount() == 1) {
                                adapter.getEmptyView().setVisibility(View.GONE);
                            }
                        }
                    }

                }

                // Runs after every reply, whatever the code, so a nonzero code just stops the
                // dialog and the indicator without a message.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

            }

        });
    }


}
