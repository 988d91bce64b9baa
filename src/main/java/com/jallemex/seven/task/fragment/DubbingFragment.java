/*
 * Shows a one-column list of SeriesInfo items fetched from a dubbing-series endpoint with originId
 * "animatedAudio", with pull-to-refresh. onCreateView inflates the layout once and caches it, but
 * every call runs initViews and initListeners. These build a fresh SeriesAdapter over
 * seriesBeanList and schedule the first fetch. getData posts the request through HttpManager; its
 * callback stops the refresh spinner, decodes the response into seriesBeanList and hands it to the
 * adapter, setting an empty view when no items came back. Both the delayed first load and every
 * swipe go through getData.
 */
package com.jallemex.seven.task.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.seven.R;
import com.jallemex.seven.books.adapter.SeriesAdapter;
import com.jallemex.seven.books.bean.SeriesInfo;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.music.base.BaseFragment;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DubbingFragment extends BaseFragment {
    RecyclerView recycleView;
    SwipeRefreshLayout refreshLayout;
    private View view;

    private SeriesAdapter seriesAdapter;
    private List<SeriesInfo> seriesBeanList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later onCreateView reuses it instead of
        // inflating again; the setup calls below still run each time.
        if (view==null){
            view = inflater.inflate(R.layout.fragment_page, container, false);
            ButterKnife.bind(this,view);
        }
        initViews();
        initListeners();
        return view;
    }

    @Override
    public void initViews() {
        refreshLayout.setColorSchemeResources(R.color.main_color,R.color.main_color,R.color.main_color);
        // A span count of 1 lays the items out one per row, like a vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),1);
        recycleView.setLayoutManager(gridLayoutManager);
        seriesAdapter = new SeriesAdapter(getActivity(), R.layout.list_series_items, seriesBeanList,"animatedAudio");
        seriesAdapter.setHasStableIds(true);
        recycleView.setAdapter(seriesAdapter);
        // The first load runs on the main thread about 300 ms later, after onCreateView has
        // returned, rather than inside it.
        refreshLayout.postDelayed(() -> getData(), 300);
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        params.put("originId","animatedAudio");
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://www.readingapp.example/app/api/ican/queryDubbingSeries", params, "HOTRECOOMD_ALL_SHOWPAGE", new TsHttpCallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                // Checked for null so the callback does not throw if refreshLayout is unset when
                // the response arrives.
                if (refreshLayout!=null)
                    refreshLayout.setRefreshing(false);
                // Cleared before the code check, so a response with a nonzero code leaves the
                // current list empty rather than keeping the old items.
                seriesBeanList.clear();
                if (result.getCode()==0){
                    Gson gson = CommonUtils.createGson();
                    // The obj is turned back into JSON and parsed with a TypeToken because
                    // List<SeriesInfo> loses its element type at runtime. Gson needs that type
                    // supplied to build SeriesInfo objects.
                    String jsonStr = gson.toJson(result.getObj());
                    Type listType = new TypeToken<List<SeriesInfo>>() { }.getType();
                    seriesBeanList = gson.fromJson(jsonStr, listType);
                    // A null obj serializes to "null", which Gson parses back to null, so an empty
                    // list is substituted before the adapter and the size check use it.
                    if (seriesBeanList == null) {
                        seriesBeanList = new ArrayList<>();
                    }
                    seriesAdapter.setNewData(seriesBeanList);
                    // A zero-item result sets an inflated empty-state view on the adapter; with
                    // items, no empty view is set here.
                    if (seriesBeanList.size()==0){
                        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.series_view_empty,null,false);
                        seriesAdapter.setEmptyView(emptyView);
                    }
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {
                if (refreshLayout!=null)
                    refreshLayout.setRefreshing(false);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });

    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(()->{
            getData();
        });
    }

}
