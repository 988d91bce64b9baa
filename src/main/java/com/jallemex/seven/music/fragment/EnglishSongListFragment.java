/*
 * Shows a paged list of ear-training songs, either for one series when a series id is passed in
 * the arguments, or for the user's collection when that id is empty. After the view is bound, a
 * delayed first load and every pull-to-refresh call getData with page 0 and size 9. Its callback
 * fills the shared adapter, the total label and the play-all button. An RxBus event is routed
 * through a Handler that marks the now-playing row as played, and the host activity can ask for a
 * reload through the collect-list listener. onDestroyView cancels the tagged requests, unbinds the
 * views, drops the bus subscription and clears queued messages.
 */
package com.jallemex.seven.music.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.jallemex.bean.LearnConfig;
import com.jallemex.bean.Result;
import com.jallemex.seven.GrindEarMusic;
import com.jallemex.seven.R;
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
 * Must be hosted by PicBookMusicActivity, because onAttach casts the context to it and registers
 * this fragment for collection-list updates.
 */
public class EnglishSongListFragment extends BaseFragment implements PicBookMusicActivity.OnUpdateCollectListListener {

    RecyclerView rvBill;
    /**
     * The adapter is built around this list, but each successful response assigns a freshly parsed
     * list to this field.
     */
    private List<GrindEarMusic> songList = new ArrayList<>();
    SwipeRefreshLayout refreshLayout;
    private OnlineMusicListAdapter adapter;

    TextView textTitle;
    IconFontTextView back;
    LinearLayout llPlayAll;
    TextView tvListTotal;
    private Unbinder unbinder;
    /**
     * Both values are read from the arguments in onCreate. An empty seriesId selects the
     * collection endpoint in getData and is the only case in which updateSeriesData reloads.
     */
    private String seriesName, seriesId;
    Subscription busSubscription;

    /**
     * Stores the config's module name, id and cover picture under the keys that onCreate reads
     * back.
     */
    public static EnglishSongListFragment newInstance(LearnConfig item) {
        EnglishSongListFragment english = new EnglishSongListFragment();
        Bundle args = new Bundle();
        args.putCharSequence("name", item.getModule());
        args.putCharSequence("seriesId", item.getId());
        args.putCharSequence("cover", item.getModulepic());
        english.setArguments(args);
        return english;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Arguments must have been set, as newInstance does, or getArguments() returns null here.
        // Missing keys default to empty strings, which makes getData load the collection.
        seriesName = getArguments().getString("name", "");
        seriesId = getArguments().getString("seriesId", "");
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_billboard, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        initListeners();
        return rootView;
    }

    public void initViews() {
        // Subscribes on every view creation; onDestroyView unsubscribes, so recreated views do not
        // stack subscriptions.
        registerRxBus();
        textTitle.setTypeface(BaseApplication.typeface);
        textTitle.setText(seriesName);
        back.setOnClickListener(v ->
                PicBookMusicActivity.getInstance().onBackPressed());
        // The empty view is kept in the inherited field and is attached to the adapter only when a
        // refresh returns no songs.
        netWorkErrorView = new NetWorkErrorView(getActivity());
        emptyView = new DataEmptyView(getActivity());
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(OrientationHelper.VERTICAL);
        rvBill.setLayoutManager(manager);
        adapter = new OnlineMusicListAdapter(getActivity().getApplicationContext(), R.layout.item_music, songList, true, true);
        rvBill.setAdapter(adapter);
        // The first load waits 300 ms after view creation. It resets the page counter and turns
        // off load-more so the response replaces the whole list. Because isFirst is still true
        // here, onBeforeRequest also shows the progress dialog.
        refreshLayout.postDelayed(() -> {
            loadingCount = 0;
            adapter.setEnableLoadMore(false);
            getData(true, 9, loadingCount);
        }, 300);
    }

    public void initListeners() {
        refreshLayout.setOnRefreshListener(() -> {
            // Clearing isFirst means pull-to-refresh shows only the swipe spinner and not the
            // progress dialog; the remaining steps mirror the first load in initViews.
            isFirst = false;
            loadingCount = 0;
            adapter.setEnableLoadMore(false);
            getData(true, 9, loadingCount);
        });
        // throttleFirst ignores further clicks for one second after the first, so a double tap
        // starts the playlist only once. Playback starts at index 0 of the adapter's current data.
        RxView.clicks(llPlayAll).throttleFirst(1, TimeUnit.SECONDS).subscribe(v -> {
            MusicClient.setPlayListAndPlayAt(adapter.getData(), 0);
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tag matches the one passed in getData, so in-flight song-list requests are cancelled
        // before the views are unbound.
        HttpManager.getInstance().cancelTag("ENGLISHSONG_FRAG");
        unbinder.unbind();
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        // Removes any pending 7001 message so the callback does not run after the view has been
        // torn down.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void registerRxBus() {
        busSubscription = RxBus.getDefault().toObservable(MusicEvent.class)
                .subscribe(msg -> {
                    // Only this exact message string triggers the update, and the work is posted
                    // to mHandler rather than done inside the subscriber.
                    if ("com.chaoji.jiandanstudent.picbookchanged".equals(msg.getMsg())) {
                        mHandler.sendEmptyMessage(7001);
                    }
                });
    }

    /**
     * Handles message 7001 by rewriting the now-playing row with a played status. Example: with
     * now-playing position 2 and five rows, the item at 2 with status 0 is removed, set to 1,
     * reinserted at 2, and the list is redrawn. A position of 5 or more is ignored.
     */
    private final Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 7001:
                    // mark the now playing song as played
                    if (MusicClient.getNowPlayingPosition() < adapter.getData().size()) {
                        GrindEarMusic music = adapter.getData().get(MusicClient.getNowPlayingPosition());
                        // The row is removed and re-added only when its status changes from 0; an
                        // already played item stays in place, though the list is still redrawn.
                        if (music.getHisPlayStatus() == 0) {
                            adapter.remove(MusicClient.getNowPlayingPosition());
                            music.setHisPlayStatus(1);
                            adapter.addData(MusicClient.getNowPlayingPosition(), music);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Declared after mCallback because field initializers run in textual order; declared earlier,
     * it would receive a null callback.
     */
    private final Handler mHandler = new MusicHandle(mCallback);


    /**
     * loadingCount is the page number sent as pageNo, and every caller in this class resets it to
     * 0 first. isFirst stays true until the first pull-to-refresh and decides whether the progress
     * dialog appears.
     */
    int loadingCount = 0;
    int currentCount = 0;
    boolean isFirst = true;
    /**
     * Created lazily by the first request that needs it and reused afterwards.
     */
    LoadingProgressDialog progressDialog = null;

    /**
     * Posts a token-authenticated request for one page; isRefresh decides whether the result
     * replaces the list or is appended. The series endpoint gets seriesId as an extra parameter,
     * while the collection endpoint does not.
     */
    public void getData(final boolean isRefresh, int pageSize, int pageNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        String url;
        if (TextUtils.isEmpty(seriesId)) {
            url = "https://api.company.example/app/api/student/myCollectionGrindErars";
        } else {
            params.put("seriesId", seriesId);
            url = "https://api.company.example/app/api/student/selectGrindEarsContent";
        }

        HttpManager.getInstance().
                doHeaderTokenPost(getActivity(), url, params, "ENGLISHSONG_FRAG", new TsHttpCallback() {
                    @Override
                    public void onBeforeRequest(Request request) {
                        // The dialog appears only while isFirst is true. The swipe spinner is
                        // switched on when the refresh layout is not shown.
                        if (isFirst) {
                            if (progressDialog == null) {
                                progressDialog = new LoadingProgressDialog(getActivity());
                            }
                            progressDialog.show();
                        }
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
                    public void onSuccess(Response response, Result status) {
                        // Code 0 marks success. Any other code only stops the dialog and the
                        // spinner and leaves the current list unchanged.
                        if (status.getCode() == 0) {
                            Gson gson = CommonUtils.createGson();
                            // The payload arrives as a generic object, so it is serialized back to
                            // JSON and parsed again with a TypeToken to get a typed GrindEarMusic
                            // list.
                            String json = gson.toJson(status.getObj());
                            Log.e("AAA", json);
                            Type listType = new TypeToken<List<GrindEarMusic>>() {
                            }.getType();
                            songList = gson.fromJson(json, listType);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if (!isRefresh) {
                                // Append path: a page shorter than the page size of 9 ends
                                // load-more. Example: a page of 5 songs is added and loadMoreEnd
                                // is called, while a page of 9 keeps load-more open. An empty or
                                // null page also ends it.
                                if (songList != null && songList.size() > 0) {
                                    adapter.addData(songList);
                                    tvListTotal.setText("(共" + adapter.getData().size() + "首)");
                                    if (songList.size() < 9) {
                                        adapter.loadMoreEnd();
                                    } else {
                                        adapter.loadMoreComplete();
                                    }
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                // Refresh path: replaces the adapter data, then shows play-all,
                                // the count and a footer, and hides an empty view left by an
                                // earlier empty response. An empty result installs the empty view
                                // instead.
                                adapter.setNewData(songList);
                                if (songList != null && songList.size() > 0) {
                                    currentCount = songList.size();
                                    if (llPlayAll != null) {
                                        llPlayAll.setVisibility(View.VISIBLE);
                                    }
                                    tvListTotal.setText("(共" + songList.size() + "首)");
                                    adapter.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.rv_footer, null));
                                    if (adapter.getEmptyViewCount() == 1) {
                                        adapter.getEmptyView().setVisibility(View.GONE);
                                    }
                                } else {
                                    emptyView.setText("暂无歌曲");
                                    adapter.setEmptyView(emptyView);
                                }
                            }

                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                        } else {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Concatenating with an empty string makes a null errorMsg show as the
                        // text null instead of throwing.
                        Toasty.error(getActivity(), "" + errorMsg).show();
                    }
                });
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        super.onAttach(context);
        ((PicBookMusicActivity) context).setOnUpdateCollectListListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Repeats the registration done in onAttach(Context), but only below API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ((PicBookMusicActivity) activity).setOnUpdateCollectListListener(this);
        }
    }

    @Override
    public void updateSeriesData() {
        // Reloads page 0 only when this fragment shows the collection; a fragment with a series id
        // ignores the request.
        if (TextUtils.isEmpty(seriesId)) {
            loadingCount = 0;
            adapter.setEnableLoadMore(false);
            getData(true, 9, loadingCount);
        }
    }
}
