/*
 * Shows the user's collected themes as a vertical list on a pull-to-refresh screen, titled with
 * the name of the item it was opened for. newInstance puts that name into the fragment arguments
 * and onCreate reads it back. onCreateView binds the views and runs initViews, which sets up the
 * header, the RecyclerView and the adapter, then starts the first loadData. Each load posts type 1
 * under a fixed request tag and replaces the adapter's data when the result code is zero; the
 * failure, success and error callbacks each stop the refresh spinner. onDestroyView cancels that
 * tag and unbinds the views.
 */
package com.jallemex.seven.music.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.seven.R;
import com.jallemex.seven.books.bean.CollectionThemeList;
import com.jallemex.seven.music.activity.PicBookMusicActivity;
import com.jallemex.seven.music.adapter.MyMusicCollectionThemeAdapter;
import com.jallemex.seven.music.bean.ListenerPicBook;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.IconFontTextView;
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

public class MyCollectThemeFragment extends BaseFragment {
    /**
     * Title text taken from the "name" argument; it stays empty when the argument is missing.
     */
    String name = "";
    @BindView(R.id.my_collect)
    RecyclerView my_collect;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    /**
     * The adapter is built around this list; a successful load reassigns the field to the freshly
     * parsed list and hands the same list to setNewData, so the field and the adapter's data are
     * swapped together.
     */
    List<CollectionThemeList> searchDictionaryList = new ArrayList<>();
    private Unbinder unbinder;
    private MyMusicCollectionThemeAdapter myMusicCollectionThemeAdapter;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.cancle_theme_btn)
    TextView cancle_theme_btn;
    @BindView(R.id.del_theme_btn)
    TextView del_theme_btn;
    @BindView(R.id.back)
    IconFontTextView back;

    @Override
    public void initListeners() {

    }

    /**
     * Only the item's name is carried over, and it goes into the arguments bundle so it survives
     * the fragment being recreated from saved state.
     */
    public static MyCollectThemeFragment
    newInstance(ListenerPicBook item) {

        MyCollectThemeFragment fragment = new MyCollectThemeFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence("name", item.getName());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Expects the arguments bundle set by newInstance, because getArguments() returns null
        // when the fragment was created without one.
        name = getArguments().getString("name", "");

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  rootview = inflater.inflate(R.layout.my_musiccollection_list, container, false);
        unbinder = ButterKnife.bind(this, rootview);

        initViews();
        initListeners();

        return rootview;
    }

    @Override
    public void initViews() {
        // Runs first because it writes to the bound header views, which exist only after
        // ButterKnife.bind in onCreateView.
        initViewPager();
        //下拉刷新颜色
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        my_collect.setLayoutManager(layoutManager);
        //Adapter
        myMusicCollectionThemeAdapter = new MyMusicCollectionThemeAdapter(R.layout.my_collection_item, searchDictionaryList);
        myMusicCollectionThemeAdapter.setHasStableIds(true);
        my_collect.setAdapter(myMusicCollectionThemeAdapter);
        loadData();
        // Pull-to-refresh reloads the whole list, and the adapter's load-more is switched off
        // before the request goes out.
        refreshLayout.setOnRefreshListener(() -> {
            myMusicCollectionThemeAdapter.setEnableLoadMore(false);
            loadData();
        });
    }

    private void initViewPager() {
        textTitle.setText(""+name);
        cancle_theme_btn.setVisibility(View.GONE);
        del_theme_btn.setVisibility(View.GONE);
        // Back delegates to the hosting activity's static instance rather than to this fragment's
        // own host reference.
        back.setOnClickListener(view -> PicBookMusicActivity.getInstance().onBackPressed());
    }

    /**
     * 获取列表
     */

    public void loadData() {
        Map<String, Object> params = new HashMap<>();
        // No paging parameters are sent, so each load replaces the list instead of appending to
        // it.
        params.put("type", 1);
        HttpManager.getInstance().doHeaderTokenPost(
                getActivity(),
                "https://app-server.example/app/api/collect/selectCollectTheme",
                params,
                "MUSIC_SELECT_COLLECT_THEME", new TsHttpCallback() {
                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Bound fields are nulled by unbind in onDestroyView, so late callbacks
                        // check refreshLayout before touching the spinner.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onSuccess(Response response, Result result) {
                        if (result != null) {
                            // Any non-zero code leaves the current list as it is; only the spinner
                            // is stopped below.
                            if (result.getCode() == 0) {
                                Gson gson = CommonUtils.createGson();
                                // Round-trips result.getObj() through JSON so that Gson can
                                // rebuild it as a typed List<CollectionThemeList> using the
                                // TypeToken.
                                String json = gson.toJson(result.getObj());
                                Type type = new TypeToken<List<CollectionThemeList>>() {
                                }.getType();
                                searchDictionaryList = gson.fromJson(json, type);
                                myMusicCollectionThemeAdapter.setNewData(searchDictionaryList);
                            }
                        }
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onError(Response response, String msg) {
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels the pending load by the same tag that loadData used, before the views are
        // released.
        HttpManager.getInstance().cancelTag("MUSIC_SELECT_COLLECT_THEME");
        unbinder.unbind();
    }


}
