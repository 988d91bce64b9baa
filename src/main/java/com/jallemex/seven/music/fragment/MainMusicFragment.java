/*
 * Shows the ear-training series as a three-column grid and makes sure the user's collection is
 * stored in the local Realm database. A delayed first load and each pull-to-refresh call getData.
 * getData starts the series request and, when Realm holds no collection rows for the stored user
 * id, also a collection request whose result is copied into Realm. The series callback fills the
 * adapter and stops the spinner. The host activity can trigger the same reload through the
 * collect-UI listener.
 */
package com.jallemex.seven.music.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.ChildCollection;
import com.jallemex.bean.LearnConfig;
import com.jallemex.bean.Result;
import com.jallemex.common.SharedPreferencesUtils;
import com.jallemex.seven.R;
import com.jallemex.seven.music.activity.PicBookMusicActivity;
import com.jallemex.seven.music.adapter.GrindEarsSeriesAdapter;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.music.base.BaseFragment;
import com.jallemex.view.music.widget.Toasty;
import com.jallemex.view.util.DensityUtil;

import io.realm.Realm;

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
 * Must be hosted by PicBookMusicActivity, because onAttach casts the context to it.
 */
public class MainMusicFragment extends BaseFragment implements PicBookMusicActivity.OnUpdateCollectUIListener {
    RecyclerView rvNewSong;
    private GrindEarsSeriesAdapter grindEarsSeriesAdapter;
    SwipeRefreshLayout refreshLayout;

    /**
     * Final and handed to the adapter at construction; the series callback clears and refills it
     * after each successful response.
     */
    private final List<LearnConfig> learningInfoList = new ArrayList<>();
    private Unbinder unbinder;
    String userId;
    /**
     * Taken from the application in initViews, so getCollection depends on the view having been
     * created first.
     */
    Realm realm = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_music, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initListeners();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        // After the superclass attach, the context is cast to the host activity, which throws if
        // the host is any other activity, and this fragment is registered for UI update requests.
        super.onAttach(context);
        ((PicBookMusicActivity) context).setOnUpdateCollectUIListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Repeats the registration, but only below API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ((PicBookMusicActivity) activity).setOnUpdateCollectUIListener(this);
        }
    }

    public void initViews() {
        realm = BaseApplication.getInstance().getRealm();
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
        // Three tiles per row. The empty LinearLayout header, 25 dp tall, serves only as a spacer
        // above the grid.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        rvNewSong.setLayoutManager(manager);
        grindEarsSeriesAdapter = new GrindEarsSeriesAdapter(getActivity().getApplicationContext(), R.layout.item_grinderars_series, learningInfoList);
        // Set before the adapter is attached, because RecyclerView rejects a stable-id change once
        // the adapter has registered observers.
        grindEarsSeriesAdapter.setHasStableIds(true);
        LinearLayout headerView = new LinearLayout(getActivity());
        LinearLayout.LayoutParams ll = new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(getActivity(), 25));
        headerView.setLayoutParams(ll);
        grindEarsSeriesAdapter.setHeaderView(headerView);
        rvNewSong.setAdapter(grindEarsSeriesAdapter);
        rvNewSong.setNestedScrollingEnabled(false);
        // Waits 300 ms after view creation. The null check covers a view destroyed before the
        // delay ends, since unbinding clears the bound fields.
        refreshLayout.postDelayed(() -> {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
            getData();
        }, 300);
    }

    public void initListeners() {
        // Pull-to-refresh reruns both the series request and the collection check.
        refreshLayout.setOnRefreshListener(this::getData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the series request by the same tag that getBillBroadMusic uses, before the views
        // are unbound.
        HttpManager.getInstance().cancelTag("MAINMUSIC_GRINDEARSSERIES");
        HttpManager.getInstance().cancelTag("MAINMUSIC_MYCOLLECTIONINFO");
        unbinder.unbind();
    }

    /**
     * Starts two independent requests; only the series request drives the refresh spinner.
     */
    public void getData() {
        getBillBroadMusic();
        getCollection();
    }

    /**
     * Posts with no parameters and, on code 0, replaces the grid contents.
     */
    public void getBillBroadMusic() {
        Map<String, Object> params = new HashMap<>();
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://api.company.example/app/api/student/selectGrindEarsSeries", params, "MAINMUSIC_GRINDEARSSERIES", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {
                if (refreshLayout != null) {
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
            public void onSuccess(Response response, Result status) {
                if (status.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    String json = gson.toJson(status.getObj());
                    Type listType = new TypeToken<List<LearnConfig>>() {
                    }.getType();
                    List<LearnConfig> list = gson.fromJson(json, listType);
                    // A null parse is treated as an empty list so the calls that follow do not
                    // throw.
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    learningInfoList.clear();
                    // The first entry of the response is dropped before display. Example: four
                    // series returned give three tiles, and an empty response leaves the grid
                    // empty.
                    if (!list.isEmpty()) {
                        list.remove(0);
                    }
                    learningInfoList.addAll(list);
                    grindEarsSeriesAdapter.setNewData(list);
                }
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {
                refreshLayout.setRefreshing(false);
                Toasty.error(getActivity(), "" + errorMsg).show();
            }
        });

    }

    public void getCollection() {
        // The collection is fetched from the server only when Realm holds no ChildCollection row
        // for the stored userId, which defaults to an empty string.
        userId = (String) SharedPreferencesUtils.getParam(getActivity(), "userId", "");
        int count = realm.where(ChildCollection.class).equalTo("userId", userId).findAll().size();
        if (count == 0) {
            Map<String, Object> params = new HashMap<>();
            HttpManager.getInstance().doHeaderTokenPost(getActivity(),
                    "https://api.company.example/app/api/student/myCollectionInfo", params, "URL_MYCOLLECTIONINFO", new TsHttpCallback() {
                        @Override
                        public void onBeforeRequest(Request request) {
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onSuccess(Response response, Result status) {
                            if (status.getCode() == 0) {
                                Gson gson = CommonUtils.createGson();
                                String json = gson.toJson(status.getObj());
                                Type listType = new TypeToken<List<ChildCollection>>() {
                                }.getType();
                                List<ChildCollection> list = gson.fromJson(json, listType);
                                // A null parse writes nothing. Otherwise every entry is copied
                                // inside one transaction, so an exception there rolls back all of
                                // the rows.
                                if (list != null) {
                                    realm.executeTransaction(transactionRealm -> {
                                        Realm realm = BaseApplication.getInstance().getRealm();
                                        realm.copyToRealm(list);
                                    });
                                }
                            }
                        }

                        @Override
                        public void onError(Response response, String errorMsg) {
                            // Concatenating with an empty string makes a null errorMsg show as the
                            // text null instead of throwing.
                            Toasty.error(getActivity(), "" + errorMsg).show();
                        }
                    });
        }

    }

    @Override
    public void updateSeriesData() {
        getData();
    }
}
