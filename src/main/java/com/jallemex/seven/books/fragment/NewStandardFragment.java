/*
 * Shows one column of series fetched for the "originId" taken from the fragment's arguments.
 * Creating the view builds the adapter around seriesBeanList and schedules the first request 300
 * ms later, and pull-to-refresh repeats the same request. A response with code 0 replaces both the
 * list and the adapter's data, an empty result shows an empty view, and each callback stops the
 * refresh spinner.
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
import com.jallemex.seven.books.adapter.NewSeriesAdapter;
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

public class NewStandardFragment extends LazyFragment {

    @BindView(R.id.series_list)
    RecyclerView recycleView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;


    private List<SeriesInfo> seriesBeanList = new ArrayList<>();
    /**
     * Inflated only once and kept, so a later onCreateView reuses the same views and bindings.
     */
    private View view;
    private  String originId;
    private NewSeriesAdapter newSeriesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_page, container, false);
            ButterKnife.bind(this, view);
        }
        // Requires arguments holding "originId", as SimpleFragmentPagerAdapter sets them; each
        // view creation rebuilds the adapter with that value.
        originId = getArguments().getString("originId");
        initViews();
        initListeners();
        return view;
    }

    public void initViews() {
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);//刷新进度条颜色
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recycleView.setLayoutManager(gridLayoutManager);
        newSeriesAdapter = new NewSeriesAdapter(getActivity(), R.layout.list_new_series_items, seriesBeanList,originId);
        newSeriesAdapter.setHasStableIds(true);
        recycleView.setAdapter(newSeriesAdapter);
        // The first request runs 300 ms after setup. lazyLoad is empty, so this call and the
        // refresh listener are the only ways data loads.
        refreshLayout.postDelayed(() -> getData(), 300);
    }

    private void getData() {

        Map<String, Object> params = new HashMap<>();
        params.put("originId",originId);
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://app.host.example/app/api/ican/visitor/queryLearnConfigByIcan", params, "URL_QUERY_LEARN_CONFIG_ORIGIN", new TsHttpCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (NewStandardFragment.this.refreshLayout != null) {
                    // Here the spinner stop is posted to the layout, while the other callbacks
                    // call it directly.
                    NewStandardFragment.this.refreshLayout.post(() -> NewStandardFragment.this.refreshLayout.setRefreshing(false));
                }
            }

            @Override
            public void onSuccess(Response response, Result result) {
                if (NewStandardFragment.this.refreshLayout != null) {
                    NewStandardFragment.this.refreshLayout.setRefreshing(false);
                }
                // The old items are cleared before the code check, so a response with a non-zero
                // code leaves the list empty.
                NewStandardFragment.this.seriesBeanList.clear();
                newSeriesAdapter.notifyDataSetChanged();
                if (result.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    // The result object is turned back into JSON and parsed with a TypeToken to
                    // get a typed List<SeriesInfo>; a JSON array of two series yields a list of
                    // size two.
                    String json = gson.toJson(result.getObj());
                    Type type = new TypeToken<List<SeriesInfo>>() {}.getType();
                    NewStandardFragment.this.seriesBeanList = gson.fromJson(json, type);
                    // The field now points at the parsed list, which is also handed to the adapter
                    // as its data.
                    newSeriesAdapter.setNewData(NewStandardFragment.this.seriesBeanList);
                    if(NewStandardFragment.this.seriesBeanList.size() == 0){
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.series_view_empty, null, false);
                        newSeriesAdapter.setEmptyView(view);
                    }
                }
            }

            @Override
            public void onError(Response response, String errorMsg) {
                if (NewStandardFragment.this.refreshLayout != null) {
                    NewStandardFragment.this.refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    public void initListeners() {
        refreshLayout.setOnRefreshListener(() -> getData());
    }

    @Override
    protected void lazyLoad() {

    }

}
