/*
 * Lists the music released for one series, identified by booksPropertyId, on a pull-to-refresh
 * RecyclerView with a play-all button and a live "played" marker on the current track. newInstance
 * stores the series name, id and cover in the arguments, and onCreate reads the name and id.
 * onCreateView binds the views, then initViews subscribes to the RxBus, builds the list and
 * schedules the first page load, while initListeners wires refresh and play-all. getData posts the
 * page request, and its callback either replaces or appends the adapter data while driving the
 * progress dialog, spinner, empty view and total label. A matching bus event becomes handler
 * message 7001, which marks the now-playing item as played, and onDestroyView cancels the request,
 * unbinds, unsubscribes and clears queued messages.
 */
package com.jallemex.seven.music.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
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
import com.jallemex.seven.music.activity.PicBookMusicActivity;
import com.jallemex.seven.music.adapter.OnlineMusicListAdapter;
import com.jallemex.seven.music.bean.SeriesBook;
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
import rx.functions.Action1;

public class MyReleaseGrindMusicFragment extends BaseFragment {
    @BindView(R.id.rvBill)
    RecyclerView rvBill;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    private OnlineMusicListAdapter adapter;
    /**
     * Holds the page most recently parsed by getData; play-all and the played marker read the
     * adapter's own data instead.
     */
    private List<GrindEarMusic> songList = new ArrayList<>();

    private Unbinder unbinder;
    private String seriesName;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.back)
    IconFontTextView back;
    @BindView(R.id.llPlayAll)
    LinearLayout llPlayAll;
    @BindView(R.id.tvListTotal)
    TextView tvListTotal;
    /**
     * Series id sent with every page request.
     */
    private String booksPropertyId;

    /**
     * cover is stored in the arguments next to name and id, but onCreate reads only name and
     * booksPropertyId.
     */
    public static MyReleaseGrindMusicFragment newInstance(
			SeriesBook item) {

        MyReleaseGrindMusicFragment fragment = new MyReleaseGrindMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence("name", item.getName());
        bundle.putCharSequence("booksPropertyId", item.getId());
        bundle.putCharSequence("cover", item.getCover());
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both reads need the arguments bundle from newInstance; missing keys fall back to empty
        // strings.
        seriesName = getArguments().getString("name", "");
        booksPropertyId = getArguments().getString("booksPropertyId", "");

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_billboard, container, false);
        unbinder = ButterKnife.bind(this, rootview);
        initViews();
        initListeners();
        return rootview;
    }

    @Override
    public void initViews() {
        // The subscription is kept in busSubscription so that onDestroyView can release it.
        registerRxBus();
        textTitle.setTypeface(BaseApplication.typeface);
        textTitle.setText(seriesName);
        back.setOnClickListener(view -> PicBookMusicActivity.getInstance().onBackPressed());
        // Both views are created again each time the view is built; emptyView is attached to the
        // adapter only when a refresh returns zero songs.
        netWorkErrorView = new NetWorkErrorView(getActivity());
        emptyView = new DataEmptyView(getActivity());
        //下拉刷新颜色
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvBill.setLayoutManager(linearLayoutManager);

        adapter = new OnlineMusicListAdapter(getActivity().getApplicationContext(), R.layout.item_music, songList, true, true);
        rvBill.setAdapter(adapter);
        // The first load is delayed 300 ms through the refresh layout's queue and asks for page 0
        // with 15 items as a refresh; isFirst is still true, so onBeforeRequest also shows the
        // progress dialog.
        refreshLayout.postDelayed(() -> {
            loadingCount = 0;
            adapter.setEnableLoadMore(false);
            getData(true, 15, loadingCount);
        }, 300);

    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(() -> {
            // Clearing isFirst means only loads before the first pull-to-refresh show the progress
            // dialog; after that the spinner alone shows loading.
            isFirst = false;
            loadingCount = 0;
            adapter.setEnableLoadMore(false);
            getData(true, 15, loadingCount);
        });
        //全部播放
        RxView.clicks(llPlayAll).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> MusicClient.setPlayListAndPlayAt(adapter.getData(), 0));
    }


    /**
     * Must be declared before mHandler, because field initializers run in textual order and
     * mHandler's initializer passes this callback to MusicHandle.
     */
    private final Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 7001 is the code that registerRxBus sends when the matching bus event arrives.
                case 7001:
                    // mark the now-playing item as played
                    if (MusicClient.getNowPlayingPosition() < adapter.getItemCount()) {
                        GrindEarMusic mm =adapter.getData().get(MusicClient.getNowPlayingPosition());
                        // An unplayed item (status 0) is removed and re-inserted at the same index
                        // with status 1, so that row is rebuilt as played; for example, with
                        // now-playing index 3 in 10 rows, row 3 becomes the same object marked
                        // played. An item already at 1 is left in place.
                        if (mm.getHisPlayStatus() == 0){
                            adapter.remove(MusicClient.getNowPlayingPosition());
                            mm.setHisPlayStatus(1);
                            adapter.addData(MusicClient.getNowPlayingPosition(),mm);
                        }
                        // The full refresh runs whether or not the status changed.
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:

                    break;
            }
            // Returning true marks every message as handled, unknown codes included.
            return true;
        }
    };

    /**
     * Bus events reach the adapter through this handler instead of directly from the subscriber.
     */
    private final Handler mHandler = new MusicHandle(mCallback);

    /**
     * Page number sent as pageNo; both refresh paths reset it to 0.
     */
    int loadingCount = 0;
    /**
     * Number of songs returned by the last refresh.
     */
    int currentCount = 0;
    boolean isFirst = true;
    /**
     * Created lazily by the first load that needs it and reused afterwards.
     */
    LoadingProgressDialog progressDialog = null;

    /**
     * 【功能说明】：获取数据
     *
     * @param isRefresh 是否刷新
     * @param pageSize  当前页面加载的个数
     * @param pageNo    当前分页
     */
    public void getData(final boolean isRefresh, final int pageSize, final int pageNo) {
        // pageNo and pageSize go to the server unchanged; callers pass 15, the same number
        // onSuccess compares a page's size against to decide whether more pages exist.
        Map<String, Object> params = new HashMap<>();
        params.put("booksPropertyId", booksPropertyId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        HttpManager.getInstance().doHeaderTokenPost(
                getActivity(),
                "https://app-server.example/app/api/student/selectMyReleaseGrindMusic",
                params,
                "MUSIC_SELECT_MYRELEASE_GRINDMUSIC",
                new TsHttpCallback() {

                    @Override
                    public void onBeforeRequest(Request request) {
                        // Turns the spinner on only when isShown() is false, meaning the layout or
                        // one of its ancestors is not visible.
                        if (refreshLayout != null && !refreshLayout.isShown()) {
                            refreshLayout.setRefreshing(true);
                        }
                        if (isFirst) {
                            if (progressDialog == null) {
                                progressDialog =
                                        new LoadingProgressDialog(getActivity());
                            }
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure dismisses the dialog and stops the spinner but, unlike
                        // onError, shows no toast.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onSuccess(Response response, Result result) {
                        if (result.getCode() == 0) {
                            Gson gson = CommonUtils.createGson();
                            // The JSON round-trip turns result.getObj() into a typed
                            // List<GrindEarMusic> through the TypeToken; a JSON null yields a null
                            // songList.
                            String json = gson.toJson(result.getObj());
                            Type type = new TypeToken<List<GrindEarMusic>>() {
                            }.getType();
                            songList = gson.fromJson(json, type);
                            if (progressDialog != null) {
                                progressDialog.dismiss();

                            }

                            // Append path: a non-empty page is added after the existing rows and a
                            // page shorter than 15 ends load-more, so 15 items call
                            // loadMoreComplete while 9 items, an empty page or a null list call
                            // loadMoreEnd.
                            if (!isRefresh) {
                                if (songList != null && songList.size() > 0) {
                                    tvListTotal.setText("(共" + adapter.getData().size() + "首)");
                                    adapter.addData(songList);
                                    if (songList.size() < 15) {
                                        adapter.loadMoreEnd();
                                    } else {
                                        adapter.loadMoreComplete();
                                    }
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                // Refresh path: the parsed page replaces the adapter data. Zero
                                // songs shows the empty view with its text; otherwise the total
                                // label is set to the page size, a footer row is added and an
                                // attached empty view is hidden.
                                currentCount = songList.size();
                                adapter.setNewData(songList);
                                if (songList.size() == 0) {
                                    emptyView.setText("暂无歌曲");
                                    adapter.setEmptyView(emptyView);
                                    adapter.getEmptyView().setVisibility(View.VISIBLE);
                                } else {
                                    tvListTotal.setText("(共" + songList.size() + "首)");
                                    adapter.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.rv_footer, null));
                                    if (adapter.getEmptyViewCount() == 1) {
                                        adapter.getEmptyView().setVisibility(View.GONE);
                                    }
                                }

                            }

                            // On a zero code the spinner stops whichever branch ran above.
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                        } else {
                            // A non-zero code leaves the list untouched and only clears the
                            // loading indicators.
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }

                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                    }

                    @Override
                    public void onError(Response response, String msg) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }

                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        // Appending "" gives the toast a String even when msg is null.
                        Toasty.error(getActivity(), msg + "").show();
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending page request by getData's tag; the null checks on refreshLayout
        // cover callbacks that still arrive after unbind clears the bound fields.
        HttpManager.getInstance().cancelTag("MUSIC_SELECT_MYRELEASE_GRINDMUSIC");
        unbinder.unbind();
        // The bus subscription and any queued 7001 messages are both released here, so neither
        // reaches the adapter after the view is gone.
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        mHandler.removeCallbacksAndMessages(null);

    }


    /**
     * Set by registerRxBus each time initViews runs, and unsubscribed in onDestroyView.
     */
    Subscription busSubscription;

    public void registerRxBus() {
        busSubscription = RxBus.getDefault().toObservable(MusicEvent.class)
                .subscribe(new Action1<MusicEvent>() {
                    @Override
                    public void call(MusicEvent musicEvent) {
                        //监测到订阅发布的消息 数据刷新
                        if ("com.chaoji.jiandanstudent.picbookchanged".equals(musicEvent.getMsg())) {
                            // Only an event whose message equals the exact string above triggers
                            // the played-marker update; other MusicEvent messages are ignored.
                            mHandler.sendEmptyMessage(7001);
                        }

                    }
                });

    }


}
