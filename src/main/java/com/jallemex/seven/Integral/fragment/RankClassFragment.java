/*
 * Shows the gold ranking split into groups, each a header followed by its ranked students, in a
 * pull-to-refresh list. When the page is visible it builds a fresh MultipleItemIntegralAdapter
 * over the shared multiItemEntityList and posts a request to the gold-info service 300 ms later.
 * Pulling to refresh or calling setFlag repeats the request. The response is a list of
 * RankNameInfo groups, which is flattened into header and student items in that shared list and
 * handed back to the adapter. The request tag lets onDestroyView cancel a request still in flight.
 */
package com.jallemex.seven.Integral.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.RankNameInfo;
import com.jallemex.bean.RankNameInfoItem;
import com.jallemex.bean.RankUserInfo;
import com.jallemex.bean.RankUserInfoItem;
import com.jallemex.bean.Result;
import com.jallemex.seven.Integral.adapter.MultipleItemIntegralAdapter;
import com.jallemex.seven.R;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.music.base.BaseFragment;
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

//金币排行榜——金币明细列表
public class RankClassFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.integral_all)
    RecyclerView integral_all;

    LinearLayoutManager layoutManager;


    /**
     * Handle from the last ButterKnife.bind call; onDestroyView unbinds through it.
     */
    Unbinder unbinder;
    private MultipleItemIntegralAdapter schoolAdapter;
    /**
     * Root view kept across view recreations, so a later onCreateView reuses the inflated layout
     * instead of inflating it again.
     */
    private View view;
    List<RankNameInfo> classBeanList = new ArrayList<>();
    /**
     * The flat list the adapter is built on. Each fetch clears and refills this same list object.
     */
    List<MultiItemEntity> multiItemEntityList = new ArrayList<>();

    /**
     * setFlag changes this value and refetches; getDataAll turns it into the dayType request
     * parameter.
     */
    String flag = "0";//0 学年| 1 上学期 |2 下学期


    public RankClassFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (view == null) {
            view = inflater.inflate(R.layout.integral_main, container, false);
            ButterKnife.bind(this, view);
        }
        unbinder = ButterKnife.bind(this, view);
        initListeners();
        // Views are set up here only when the page is already visible; otherwise
        // setUserVisibleHint does it once the page becomes visible.
        if (getUserVisibleHint()) {
            initViews();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // refreshLayout is non-null only after ButterKnife has bound the views, so a visibility
        // change before onCreateView does nothing here. Each call that passes this check builds a
        // new adapter and schedules a new fetch.
        if (isVisibleToUser && refreshLayout != null) {
            initViews();
        }
    }

    @Override
    public void initViews() {

        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);

        layoutManager = new LinearLayoutManager(getActivity());
        integral_all.setLayoutManager(layoutManager);

        schoolAdapter = new MultipleItemIntegralAdapter(multiItemEntityList);

        schoolAdapter.setHasStableIds(true);
        integral_all.setAdapter(schoolAdapter);

        // 默认全部展开
        schoolAdapter.expandAll(0, false);

        // Posted through the refresh layout, so the fetch runs on the main thread 300 ms after
        // setup.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                getDataAll();
            }
        }, 300);


    }

    @Override
    public void initListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataAll();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Uses the same tag string that getDataAll passes to doHeaderTokenPost; the two must stay
        // identical for the cancel to find the request.
        HttpManager.getInstance().cancelTag("RANKCLASS_URL_INTEGRALINFO");
        unbinder.unbind();
    }

    /**
     * Changing the term filter refetches at once with the new value.
     */
    public void setFlag(String flag) {
        this.flag = flag;
        getDataAll();
    }


    private void getDataAll() {
        Map<String, Object> map = new HashMap();
        // This request sends type 1; RankSchoolFragment sends type 0 to the same endpoint.
        map.put("type", 1);
        // Maps flag to dayType: "1" sends 2, "2" sends 1, and "0", null or any other value sends
        // 0.
        if (flag != null && flag.equals("1")) {
            //上学期
            map.put("dayType", 2);
        } else if (flag != null && flag.equals("2")) {
            //下学期
            map.put("dayType", 1);
        } else {
            map.put("dayType", 0);
        }

        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://www.rankservice.example/app/api/ican/selectGoldInfo"
                , map, "RANKCLASS_URL_INTEGRALINFO", new TsHttpCallback() {

            @Override
            public void onBeforeRequest(Request request) {
                // Shows the spinner while the request runs. The null check covers views already
                // unbound, since ButterKnife clears bound fields on unbind.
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
            public void onSuccess(Response response, Result result) {

                if (result != null) {

                    if (result.getCode() == 0) {

                        Gson gson = CommonUtils.createGson();
                        // The response object arrives already parsed, so it is written back to
                        // JSON and read again as a typed list of groups.
                        String jsonStr = gson.toJson(result.getObj());
                        if (!TextUtils.isEmpty(jsonStr)) {
                            Type type = new TypeToken<List<RankNameInfo>>() {
                            }.getType();
                            classBeanList = gson.fromJson(jsonStr, type);
                            // Cleared before refilling, so a refresh replaces the rows rather than
                            // appending to them.
                            multiItemEntityList.clear();
                            if (classBeanList != null && classBeanList.size() > 0) {
                                // Flattening keeps the server's order: each group adds its header
                                // and then its students. For two groups of 3 and 5 students the
                                // list holds 10 items: header, sortnum 0–2, header, sortnum 0–4.
                                for (RankNameInfo rankNameInfo : classBeanList) {
                                    RankNameInfoItem rankNameInfoItem = new RankNameInfoItem();
                                    rankNameInfoItem.setRankName(rankNameInfo.getRankName());
                                    rankNameInfoItem.setRankType(rankNameInfo.getRankType());

                                    multiItemEntityList.add(rankNameInfoItem);

                                    List<RankUserInfo> userInfoList = rankNameInfo.getRankUserInfos();
                                    if (userInfoList != null && userInfoList.size() > 0) {
                                        for (int i = 0; i < userInfoList.size(); i++) {
                                            RankUserInfo rankUserInfo = userInfoList.get(i);

                                            RankUserInfoItem rankUserInfoItem = new RankUserInfoItem();
                                            // The index within the group becomes the rank, so rank
                                            // follows the order in which the server returned the
                                            // students.
                                            rankUserInfoItem.setSortnum(i);

                                            rankUserInfoItem.setCover(rankUserInfo.getCover());
                                            rankUserInfoItem.setRealname(rankUserInfo.getRealname());
                                            rankUserInfoItem.setIntegralAmount(rankUserInfo.getIntegralAmount());

                                            multiItemEntityList.add(rankUserInfoItem);
                                        }
                                    }
                                }

                                if (multiItemEntityList == null
                                        || (multiItemEntityList != null && multiItemEntityList.size() < 1)) {

                                    schoolAdapter.setEmptyView(R.layout.view_status_empty);
                                    schoolAdapter.getEmptyView().setVisibility(View.VISIBLE);

                                } else {
                                    // Hands the refilled list to the adapter so it redraws.
                                    schoolAdapter.setNewData(multiItemEntityList);

                                }

                            } else {
                                // No groups came back, so the empty-status layout is shown instead
                                // of rows.
                                View emptyview_order = LayoutInflater.from(getActivity()).inflate(R.layout.view_status_empty, null, false);
                                schoolAdapter.setEmptyView(emptyview_order);
                            }

                        }

                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }

                    } else {
                        // A non-zero code shows the server's message as a warning toast and leaves
                        // the previous list on screen.
                        Toasty.warning(getActivity(), result.getMsg()).show();

                    }
                }
                // Runs for every outcome of onSuccess, including a null result, so the spinner
                // stops in each case.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Response response, String error_msg) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }

            }
        });

    }
}
