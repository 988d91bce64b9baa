/*
 * Shows a one-column list of series for the origin id passed in the fragment arguments, loaded
 * from a server endpoint. onCreateView inflates the layout once, reads the id and calls initViews.
 * initViews wires the adapter to the list field and schedules the first getData, and initListeners
 * makes pull-to-refresh call getData again. getData posts the id, and each of its result callbacks
 * turns the refresh spinner off. On code 0 the response object is re-serialized and parsed into
 * SeriesInfo items handed to the adapter, with an empty-state view when none come back.
 */
package com.jallemex.seven.books.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.seven.R;
import com.jallemex.seven.books.adapter.SeriesAdapter;
import com.jallemex.seven.books.bean.SeriesInfo;
import com.jallemex.seven.fragment.LazyFragment;
import com.jallemex.util.CommonUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class StandardFragment extends LazyFragment {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.recycleview)
    RecyclerView recycleview;

    private View view;
    private SeriesAdapter seriesAdapter;
    /**
     * Backing list handed to the adapter at construction; getData replaces the reference with each
     * parsed response, so it holds the latest data rather than one fixed instance.
     */
    private List<SeriesInfo> seriesBeanList = new ArrayList<>();
    private String originId;

    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 视图只在首次创建时加载
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_page, container, false);
            ButterKnife.bind(this, view);
        }
        // getArguments() must be non-null and carry "originId", which both the adapter and the
        // request use; initViews has to come after this line because the adapter is built with the
        // id.
        originId = getArguments().getString("originId");
        initViews();
        initListeners();
        return view;
    }

    public void initViews() {
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recycleview.setLayoutManager(mGridLayoutManager);
        seriesAdapter = new SeriesAdapter(getActivity(), R.layout.list_series_items, seriesBeanList, originId);
        seriesAdapter.setHasStableIds(true);
        recycleview.setAdapter(seriesAdapter);
        // The first load runs 300 ms later on the main thread, posted through the refresh layout
        // rather than called directly.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 300);
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("originId", originId);

        // The request is tagged "HOTRECOOMD_ALL_SHOWPAGE", the same tag StudyFragment.getData
        // uses.
        HttpManager.getInstance().doHeaderTokenPost(getActivity(),
                "https://www.readingapp.example/app/api/student/v2/queryLearnConfigByOrigin", map, "HOTRECOOMD_ALL_SHOWPAGE",
                new TsHttpCallback() {
                    @Override
                    public void onSuccess(Response res, Result result) {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        // The current list is cleared and the adapter notified before the code is
                        // checked, so a non-zero code sets no new data.
                        seriesBeanList.clear();
                        seriesAdapter.notifyDataSetChanged();
                        if (result.getCode() == 0) {
                            Gson gson = CommonUtils.createGson();
                            // Result.getObj() is written back to JSON and parsed with a TypeToken
                            // so the generic List<SeriesInfo> type survives erasure; a null parse,
                            // such as a JSON null, becomes an empty list so the size check below
                            // has a list to test.
                            String resultJson = gson.toJson(result.getObj());
                            Type type = new TypeToken<List<SeriesInfo>>() {
                            }.getType();
                            seriesBeanList = gson.fromJson(resultJson, type);
                            if (seriesBeanList == null) {
                                seriesBeanList = new ArrayList<>();
                            }
                            seriesAdapter.setNewData(seriesBeanList);
                            // An empty result gets the series_view_empty layout as the adapter's
                            // empty view; with rows present no empty view is set here.
                            if (seriesBeanList.size() == 0) {
                                View adsView = LayoutInflater.from(getActivity())
                                        .inflate(R.layout.series_view_empty, null, false);
                                seriesAdapter.setEmptyView(adsView);
                            }
                        }
                    }

                    @Override
                    public void onError(Response res, String errorMsg) {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    public void initListeners() {
        // Pulling down reruns the same request; whichever callback finishes it turns the spinner
        // off.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }
}
