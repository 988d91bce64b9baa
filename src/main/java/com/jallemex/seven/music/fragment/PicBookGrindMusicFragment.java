/*
 * Shows a paged list of grind-ear music tracks for one picture book series, fetched from a server
 * using ids passed in the fragment arguments. newInstance packs the SeriesBook fields into the
 * arguments and onCreate reads them back. onCreateView binds the views, then runs initViews, which
 * schedules the first getData request for page 0 with page size 9. Pull-to-refresh repeats that
 * request, and getData's callback either replaces or appends adapter data while updating the total
 * label, the empty view and the load-more state. Bus events for a picture book change go through a
 * handler that marks the now-playing row as played, and onDestroyView cancels tagged requests,
 * unbinds views, unsubscribes from the bus and clears queued messages.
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

public class PicBookGrindMusicFragment extends BaseFragment {

    @BindView(R.id.back)
    IconFontTextView back;
    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.rv_bill)
    RecyclerView rvBill;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.ll_play_all)
    LinearLayout llPlayAll;
    @BindView(R.id.tv_list_total)
    TextView tvListTotal;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound view
     * fields stop pointing at the destroyed view.
     */
    private Unbinder unbinder;
    /**
     * Created in registerRxBus each time the view is built, and unsubscribed in onDestroyView when
     * it is still active.
     */
    Subscription busSubscription;
    /**
     * Read from the arguments in onCreate, each defaulting to an empty string; booksPropertyId and
     * typeId go into every request body.
     */
    private String seriesName, typeId, booksPropertyId;
    /**
     * Handed to the adapter as its first list; onSuccess later reassigns it to the freshly parsed
     * response.
     */
    private List<GrindEarMusic> songList = new ArrayList<>();
    private OnlineMusicListAdapter adapter;

    // Marks the currently playing item as played when the picture book playback changes
    private final Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // 7001 is the only code acted on, and registerRxBus is what sends it.
            if (message.what == 7001) {
                // Guards against a playing position beyond the list, e.g. position 5 with 4 rows
                // skips the update entirely.
                if (MusicClient.getNowPlayingPosition() < adapter.getItemCount() && adapter.getData().size() > MusicClient.getNowPlayingPosition()) {
                    GrindEarMusic item = (GrindEarMusic) adapter.getData().get(MusicClient.getNowPlayingPosition());
                    if (item.getHisPlayStatus() == 0) {
                        // Removing and re-adding at the same index keeps the row in place while
                        // the adapter takes the updated status; this only happens when the status
                        // was 0, so rows already marked played are not reinserted.
                        adapter.remove(MusicClient.getNowPlayingPosition());
                        item.setHisPlayStatus(1);
                        adapter.addData(MusicClient.getNowPlayingPosition(), item);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            // Returns true for every message, so none fall through to other handling.
            return true;
        }
    };
    private final Handler mHandler = new MusicHandle(mCallback);


    /**
     * loadingCount is the page number, reset to 0 before each first-page request; currentCount
     * holds the size of the last refreshed page; isFirst stays true until the first
     * pull-to-refresh, so the loading dialog only appears for the initial load.
     */
    int loadingCount = 0;
    int currentCount = 0;
    boolean isFirst = true;

    /**
     * Builds the fragment with name, booksPropertyId, cover and typecode arguments; onCreate reads
     * name, typecode and booksPropertyId back under the same keys.
     */
    public static PicBookGrindMusicFragment newInstance(SeriesBook item) {
        PicBookGrindMusicFragment fragment = new PicBookGrindMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence("name", item.getName());
        bundle.putCharSequence("booksPropertyId", item.getId());
        bundle.putCharSequence("cover", item.getCover());
        bundle.putCharSequence("typecode", item.getTypecode());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, and a missing key yields an empty string
        // rather than null.
        seriesName = getArguments().getString("name", "");
        typeId = getArguments().getString("typecode", "");
        booksPropertyId = getArguments().getString("booksPropertyId", "");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound here before initViews and initListeners run, because both use the
        // bound fields.
        View view = inflater.inflate(R.layout.fragment_billboard, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initListeners();
        return view;
    }

    @Override
    public void initViews() {
        registerRxBus();
        text_title.setTypeface(BaseApplication.typeface);
        text_title.setText(seriesName);

        // Back delegates to the activity instance returned by PicBookMusicActivity.getInstance,
        // not to this fragment's own host lookup.
        this.back.setOnClickListener(view -> PicBookMusicActivity.getInstance().onBackPressed());
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
        netWorkErrorView = new NetWorkErrorView(getActivity());
        emptyView = new DataEmptyView(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvBill.setLayoutManager(manager);

        // The adapter starts on songList; stable ids are enabled before it is attached to the
        // RecyclerView.
        adapter = new OnlineMusicListAdapter(getActivity().getApplicationContext(), R.layout.item_music, songList, true, true);
        adapter.setHasStableIds(true);
        rvBill.setAdapter(adapter);

        // After 300 ms, requests page 0 with 9 items, with load-more disabled so only the refresh
        // path runs.
        refreshLayout.postDelayed(() -> {
            loadingCount = 0;
            adapter.setEnableLoadMore(false);
            getData(true, 9, loadingCount);
        }, 300);
    }

    @Override
    public void initListeners() {
        // A pull clears isFirst, so later loads show only the swipe spinner and not the dialog.
        refreshLayout.setOnRefreshListener(() -> {
            isFirst = false;
            loadingCount = 0;
            adapter.setEnableLoadMore(false);
            getData(true, 9, loadingCount);
        });
        // throttleFirst passes the first tap and ignores further taps for one second, then plays
        // the adapter's current data starting at index 0.
        RxView.clicks(llPlayAll)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    MusicClient.setPlayListAndPlayAt(adapter.getData(), 0);
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tag must match the one passed in getData, or in-flight requests would still call
        // back into unbound views.
        HttpManager.getInstance().cancelTag("MUSIC_SELECT_PICBOOK_GRINDMUSIC");
        unbinder.unbind();
        if (busSubscription != null && !busSubscription.isUnsubscribed()) {
            busSubscription.unsubscribe();
        }
        // A null token removes every pending message, including queued 7001 updates.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void registerRxBus() {
        busSubscription = RxBus.getDefault().toObservable(MusicEvent.class).subscribe(musicEvent -> {
            String action = musicEvent.getMsg();
            // Only this action string triggers the played-status update; other music events are
            // ignored.
            if ("com.chaoji.jiandanstudent.picbookchanged".equals(action)) {
                mHandler.sendEmptyMessage(7001);
            }
        });
    }

    /**
     * Created lazily on the first initial load and reused by later requests.
     */
    LoadingProgressDialog progressDialog = null;

    /**
     * Posts the page request; isRefresh selects between replacing the list and appending to it in
     * onSuccess.
     */
    public void getData(final boolean isRefresh, int pageSize, int nowPage) {
        Map<String, Object> map = new HashMap<>();
        map.put("booksPropertyId", booksPropertyId);
        map.put("typeId", typeId);
        map.put("pageNo", nowPage);
        map.put("pageSize", pageSize);
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://app.example/app/api/student/selectPicBookGrindMusic", map, "MUSIC_SELECT_PICBOOK_GRINDMUSIC", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                // The dialog is shown only while isFirst holds, i.e. before any pull-to-refresh.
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
            public void onSuccess(Response response, Result userResult) {
                // A code of 0 means success; any other code only stops the dialog and spinner,
                // with no message shown.
                if (userResult.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    // Re-serializing the untyped obj and parsing it with a TypeToken turns it into
                    // a typed GrindEarMusic list.
                    String json = gson.toJson(userResult.getObj());
                    Type type = new TypeToken<List<GrindEarMusic>>() {
                    }.getType();
                    songList = gson.fromJson(json, type);

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Append path: a page smaller than 9 ends loading, e.g. 4 items call
                    // loadMoreEnd while 9 call loadMoreComplete; an empty or null page also ends
                    // it.
                    if (isRefresh == false) {
                        if (songList != null && songList.size() > 0) {
                            tvListTotal.setText("(共" + adapter.getData().size() + "首)");
                            adapter.addData(songList);
                            if (songList.size() < 9) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        // Refresh path: replaces the adapter data, then shows the page size as the
                        // total, e.g. 7 tracks gives a count of 7.
                        adapter.setNewData(songList);
                        if (songList != null && songList.size() > 0) {
                            currentCount = songList.size();
                            if (tvListTotal != null) {

                                tvListTotal.setText("(共" + currentCount + "首)");

                                adapter.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.rv_footer, null));

                                // Hides an empty view left over from an earlier empty response
                                // once rows exist.
                                if (adapter.getEmptyViewCount() == 1) {
                                    adapter.getEmptyView().setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // With no tracks, the empty view is attached and forced visible.
                            emptyView.setText("暂无歌曲");
                            adapter.setEmptyView(emptyView);
                            adapter.getEmptyView().setVisibility(View.VISIBLE);
                        }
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
            public void onError(Response response, String error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
                // Concatenating with an empty string means a null error still shows as the text
                // "null" instead of failing.
                Toasty.error(getActivity(), "" + error).show();
            }
        });
    }
}
