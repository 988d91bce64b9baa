/*
 * Shows a single school-wide gold ranking in a pull-to-refresh list through
 * IntegralSchoolRankAdapter. Views are set up on every onCreateView, and a first fetch is posted
 * 300 ms later. Pulling to refresh or calling setFlag fetches again. The request goes to the same
 * gold-info service as the class list but with type 0. Only the student list of the first returned
 * group is shown, and it replaces the adapter's data. onDestroyView cancels any request still
 * pending by its tag.
 */
package com.jallemex.seven.Integral.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.RankNameInfo;
import com.jallemex.bean.RankUserInfo;
import com.jallemex.bean.Result;
import com.jallemex.seven.Integral.adapter.IntegralSchoolRankAdapter;
import com.jallemex.seven.R;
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

//金币排行榜——全校金币排行榜
public class RankSchoolFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.integral_all)
    RecyclerView integral_all;


    private IntegralSchoolRankAdapter schoolAdapter;

    /**
     * Handle from the last ButterKnife.bind call, released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Kept across view recreations so the layout is inflated only once.
     */
    private View view;

    List<RankNameInfo> schoolBeanList = new ArrayList<>();
    /**
     * Empty list the adapter starts with; each successful fetch replaces this field with the first
     * group's students.
     */
    List<RankUserInfo> rankUserInfoList = new ArrayList<>();

    /**
     * setFlag changes this value and refetches; getData turns it into the dayType parameter.
     */
    String flag = "0";//0 学年| 1 上学期 |2 下学期

    public RankSchoolFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.integral_main, container, false);
            ButterKnife.bind(this, view);
        }
        unbinder = ButterKnife.bind(this, view);

        // Unlike the class fragment, views and the delayed first fetch are set up on every view
        // creation, whatever the visibility hint.
        initViews();
        initListeners();

        return view;
    }

    @Override
    public void initViews() {

        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
        // A grid with one span, so the rows lay out in a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        integral_all.setLayoutManager(layoutManager);
        // The application context is handed to the adapter for its Glide loads.
        schoolAdapter = new IntegralSchoolRankAdapter(getActivity().getApplicationContext(), R.layout.list_integral_items, rankUserInfoList);
        schoolAdapter.setHasStableIds(true);
        integral_all.setAdapter(schoolAdapter);
        integral_all.setNestedScrollingEnabled(false);

        // The first fetch runs 300 ms later on the main thread and turns the spinner on itself
        // before requesting.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
                getData();
            }
        }, 300);

    }

    @Override
    public void initListeners() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Must match the tag passed in getData for the cancel to find the request.
        HttpManager.getInstance().cancelTag("RANKSCHOOL_INTEGRALINFO");
        unbinder.unbind();
    }

    /**
     * Changing the term filter refetches at once with the new value.
     */
    public void setFlag(String flag) {
        this.flag = flag;
        getData();
    }

    private void getData() {
        Map<String, Object> map = new HashMap();
        // This request sends type 0; the class fragment sends 1 to the same endpoint. dayType
        // follows the same mapping: flag "1" sends 2, "2" sends 1, and anything else sends 0.
        map.put("type", 0);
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
                , map, "RANKSCHOOL_INTEGRALINFO", new TsHttpCallback() {

            @Override
            public void onBeforeRequest(Request request) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Result result) {

                if (result != null) {
                    if (result.getCode() == 0) {

                        Gson gson = CommonUtils.createGson();
                        // Re-serialises the parsed response object and reads it back as a typed
                        // list of groups.
                        String jsonStr = gson.toJson(result.getObj());
                        if (!TextUtils.isEmpty(jsonStr)) {
                            Type type = new TypeToken<List<RankNameInfo>>() {
                            }.getType();
                            schoolBeanList = gson.fromJson(jsonStr, type);
                            // Only the first group is used, and any further groups in the response
                            // are ignored. The adapter check skips binding when initViews has not
                            // yet built the adapter.
                            if (schoolBeanList != null && schoolBeanList.size() > 0 && schoolAdapter != null) {

                                rankUserInfoList = schoolBeanList.get(0).getRankUserInfos();
                                // Replaces the shown rows with the first group's students.
                                schoolAdapter.setNewData(rankUserInfoList);

                            } else {
                                // A missing or empty group list shows the empty-status layout
                                // instead.
                                View emptyview_order = LayoutInflater.from(getActivity()).inflate(R.layout.view_status_empty, null, false);
                                schoolAdapter.setEmptyView(emptyview_order);
                            }

                        }


                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                }
                // Stops the spinner on every outcome, including a non-zero code, which shows no
                // message here.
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
