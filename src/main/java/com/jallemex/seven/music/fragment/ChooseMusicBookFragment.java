/*
 * Shows the books for one origin in a three-column grid, loaded from the server nine at a time.
 * newInstance puts the origin's name and id into the arguments, which onCreate reads back. The ids
 * "myCollect" and "myVoice" fetch the user's collected or completed books straight away. Any other
 * id first loads a horizontal strip of series, selects the first one, and then pages through that
 * series' books. getData restarts from page 0 and the load-more listener requests the next page;
 * the three load methods parse responses the same way, replacing the grid on refresh and appending
 * on load more. Requests carry tags so onDestroyView can cancel them before the views are unbound.
 */
package com.jallemex.seven.music.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.seven.R;
import com.jallemex.seven.music.activity.PicBookMusicActivity;
import com.jallemex.seven.music.adapter.SeriesBookAdapter;
import com.jallemex.seven.music.adapter.SeriesTypeBookAdapter;
import com.jallemex.seven.music.bean.AssortmentSeries;
import com.jallemex.seven.music.bean.ListenerPicBook;
import com.jallemex.seven.music.bean.SeriesBook;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.music.base.BaseFragment;
import com.jallemex.view.music.widget.LoadingDialog;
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

public class ChooseMusicBookFragment extends BaseFragment {

    private Unbinder unbinder;

    @BindView(R.id.button_restudy_book)
    IconFontTextView back;

    @BindView(R.id.toolbar_name)
    TextView toolbarTitle;

    @BindView(R.id.button_listen_collect_book)
    ImageView collect;

    @BindView(R.id.picBookRV)
    RecyclerView booksRv;

    @BindView(R.id.seriesBookList)
    RecyclerView seriesList;

    @BindView(R.id.tip_no_data)
    LinearLayout tip_no_data;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Holds the most recently parsed page. It starts as the list handed to the grid adapter, and
     * each response replaces the reference with a new list.
     */
    private List<SeriesBook> booksList = new ArrayList<>();
    private SeriesBookAdapter seriesBookAdapter;
    private SeriesTypeBookAdapter seriesTypeBookAdapter;
    /**
     * Backing list for the series strip. It is final and refilled in place, so the series adapter
     * keeps pointing at the same list.
     */
    private final List<AssortmentSeries> assortmentSeries = new ArrayList<>();
    private LoadingDialog loadingDialog;
    String name = "";

    String originId = "";

    /**
     * Page number sent as pageNo. Each getData resets it to 0 and each load-more request
     * increments it first, so the second page requested is 1.
     */
    int loadingCount = 0;
    /**
     * Size of the first page from the latest refresh. Appended pages do not update it, so the
     * load-more check is based on that first page alone.
     */
    int currentCount = 0;

    /**
     * The series whose books the grid shows. It stays null until loadSeriesData succeeds or the
     * user taps a series, and loadNoCollectionData does nothing while it is null.
     */
    private AssortmentSeries curAssortmentSeries = null;

    /**
     * Builds the fragment with the item's name and id stored in its arguments, so onCreate can
     * read them back whenever the fragment is created.
     */
    public static ChooseMusicBookFragment newInstance(ListenerPicBook item) {
        ChooseMusicBookFragment fragment = new ChooseMusicBookFragment();
        Bundle bundle = new Bundle();
        bundle.putCharSequence("name", item.getName());
        bundle.putCharSequence("originId", item.getId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both keys are written by newInstance; the empty default applies only when an argument is
        // missing.
        name = getArguments().getString("name", "");
        originId = getArguments().getString("originId", "");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listener_books, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initListeners();
        return view;
    }

    @Override
    public void initViews() {
        loadingDialog = new LoadingDialog(getActivity());
        // The back button pops through the activity's shared instance rather than through this
        // fragment's own host reference.
        back.setOnClickListener(v -> PicBookMusicActivity.getInstance().onBackPressed());
        toolbarTitle.setTypeface(BaseApplication.typeface);
        toolbarTitle.setText(name);
        toolbarTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        collect.setVisibility(View.GONE);
        // A three-column grid; nested scrolling is turned off so the list scrolls together with
        // its surrounding layout.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        booksRv.setLayoutManager(layoutManager);
        seriesBookAdapter = new SeriesBookAdapter(R.layout.item_listen_seriesbooks, booksList,false, originId);
        booksRv.setAdapter(seriesBookAdapter);
        booksRv.setNestedScrollingEnabled(false);
        // The two personal modes have no series, so they load books at once. Every other origin
        // must wait for loadSeriesData to pick a series before books can be requested.
        if ("myCollect".equals(originId) || "myVoice".equals(originId)) {
            collect.setVisibility(View.GONE);
            getData();
        } else {
            collect.setImageResource(R.drawable.btn_collection);
            // Each tap first calls setMapInfo on the adapter, then reads getChooseStatus. The icon
            // is tinted red while that status is true and reset to the plain drawable otherwise.
            collect.setOnClickListener(view -> {
                seriesBookAdapter.setMapInfo();
                if (seriesBookAdapter.getChooseStatus()) {
                    Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.btn_collection);
                    //设置颜色
                    drawable.setColorFilter(ContextCompat.getColor(getActivity(), R.color.red),
                            PorterDuff.Mode.SRC_ATOP);
                    collect.setImageDrawable(drawable);
                } else {
                    collect.setImageResource(R.drawable.btn_collection);
                }
            });
            refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            seriesList.setLayoutManager(linearLayoutManager);
            seriesTypeBookAdapter = new SeriesTypeBookAdapter(getActivity(), R.layout.item_books_series, assortmentSeries);
            seriesList.setAdapter(seriesTypeBookAdapter);
            // Selecting a series in the strip makes it current and reloads the grid from page 0
            // for that series.
            seriesTypeBookAdapter.setOnloadingBooksListener(assortmentSeries -> {
                curAssortmentSeries = assortmentSeries;
                //开始加载
                getData();
            });
            seriesList.setNestedScrollingEnabled(false);
            loadSeriesData();
        }
    }

    @Override
    public void initListeners() {
        // Pull-to-refresh reruns getData, which resets paging to page 0 for the current mode.
        refreshLayout.setOnRefreshListener(this::getData);
        seriesBookAdapter.setOnLoadMoreListener(() -> {
            // Paging continues only when the first refreshed page was full. For example, 9 books
            // means more may exist; 7 books means loadMoreEnd(true) is called immediately without
            // a request.
            if (currentCount >= 9) {
                // The counter is increased before the request; if the request fails,
                // loadMoreFailed undoes the increase.
                loadingCount++;
                seriesBookAdapter.setEnableLoadMore(false);
                if ("myCollect".equals(originId)) {
                    // A non-refresh call, so the response is appended to the grid instead of
                    // replacing it.
                    loadMyCollection(false, 9, loadingCount);
                } else if ("myVoice".equals(originId)) {
                    seriesBookAdapter.setEnableLoadMore(false);
                    loadMyVoice(false, 9, loadingCount);
                } else {
                    seriesBookAdapter.setEnableLoadMore(false);
                    loadNoCollectionData(false, 9, loadingCount);
                }
            } else {
                seriesBookAdapter.setEnableLoadMore(false);
                seriesBookAdapter.loadMoreEnd(true);
            }
        }, booksRv);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All four request tags used by this fragment are cancelled before unbind releases the
        // bound views that the callbacks update.
        HttpManager.getInstance().cancelTag("MUSIC_QUERY_LEARNCONFIG_BYORIGIN");
        HttpManager.getInstance().cancelTag("MUSIC_MY_COMPLATERELEASE_BOOK");
        HttpManager.getInstance().cancelTag("MUSIC_MY_COLLECTION_BOOK");
        HttpManager.getInstance().cancelTag("MUSIC_QUERY_BOOKS_BYORIGIN");
        unbinder.unbind();
    }

    /**
     * Requests the series list for originId. On success it fills the strip, selects the first
     * series and starts the first book load through getData.
     */
    public void loadSeriesData() {
        Map<String, Object> map = new HashMap<>();
        map.put("originId", originId);

        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://www.bookapp.example/app/api/student/queryLearnConfigByOrigin", map, "MUSIC_QUERY_LEARNCONFIG_BYORIGIN",
                new TsHttpCallback() {
                    @Override
                    public void onBeforeRequest(Request request) {
                        // The loading dialog is shown before the request and dismissed on every
                        // outcome: failure, error and success.
                        loadingDialog.onShow();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(Response response, Result result) {
                        if (result.getCode() == 0) {
                            Gson gson = CommonUtils.createGson();
                            // getObj() is re-serialised to JSON and parsed again with a TypeToken,
                            // so the generic payload becomes a typed list of series.
                            String jsonString = gson.toJson(result.getObj());
                            Type type = new TypeToken<List<AssortmentSeries>>() {
                            }.getType();
                            List<AssortmentSeries> results = gson.fromJson(jsonString, type);
                            // A null or empty series list hides the strip and the book list and
                            // shows tip_no_data instead.
                            if (results != null && results.size() > 0) {
                                seriesList.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.VISIBLE);
                                tip_no_data.setVisibility(View.GONE);
                                assortmentSeries.clear();
                                assortmentSeries.addAll(results);
                                seriesTypeBookAdapter.setNewData(assortmentSeries);
                                // The first series becomes current by default. setMap marks it in
                                // the strip so the highlighted entry matches the books that
                                // getData loads.
                                curAssortmentSeries = results.get(0);
                                seriesTypeBookAdapter.setMap(curAssortmentSeries);
                                // The spinner is started here because loadNoCollectionData only
                                // turns it on in onBeforeRequest when the layout is not shown.
                                if (refreshLayout != null)
                                    refreshLayout.setRefreshing(true);
                                getData();
                            } else {
                                seriesList.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.GONE);
                                tip_no_data.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A non-zero code shows the server message. Concatenating with ""
                            // prints "null" rather than throwing when the message is missing.
                            Toasty.error(getActivity(), result.getMsg() + "").show();
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {
                        loadingDialog.dismiss();
                        Toasty.error(getActivity(), errorMsg + "").show();
                    }
                });
    }

    //根据初始参数不同加载不同的界面
    public void getData() {
        if ("myCollect".equals(originId)) {
            loadingCount = 0;
            seriesBookAdapter.setEnableLoadMore(false);
            loadMyCollection(true, 9, loadingCount);
        } else if ("myVoice".equals(originId)) {
            loadingCount = 0;
            seriesBookAdapter.setEnableLoadMore(false);
            loadMyVoice(true, 9, loadingCount);
        } else {
            loadingCount = 0;
            seriesBookAdapter.setEnableLoadMore(false);
            loadNoCollectionData(true, 9, loadingCount);
        }
    }

    /**
     * Only load-more failures change anything: the page counter steps back and the adapter shows
     * its retry state. For example, a failed page 2 moves loadingCount from 2 to 1, so the next
     * attempt asks for page 2 again. Refresh failures leave the grid unchanged.
     */
    private void loadMoreFailed(boolean isRefresh) {
        if (!isRefresh) {
            loadingCount--;
            seriesBookAdapter.loadMoreFail();
        }
    }

    /**
     * Loads one page of the user's completed books. isRefresh decides whether the result replaces
     * the grid or is appended to it.
     */
    public void loadMyVoice(boolean isRefresh, int pageSize, int pageNo) {
        // The spinner colours are set here because initViews sets them only for origins that have
        // series.
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);

        // The personal modes have no series, so the strip stays hidden.
        seriesList.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://www.bookapp.example/app/api/student/myComplateReleaseBook", map, "MUSIC_MY_COMPLATERELEASE_BOOK",
                new TsHttpCallback() {
                    @Override
                    public void onBeforeRequest(Request request) {
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);
                        loadMoreFailed(isRefresh);
                    }

                    @Override
                    public void onSuccess(Response response, Result result) {
                        if (result.getCode() == 0) {
                            Gson gson = CommonUtils.createGson();
                            String jsonString = gson.toJson(result.getObj());
                            Type type = new TypeToken<List<SeriesBook>>() {
                            }.getType();
                            // A null parse result is replaced with an empty list, so the size
                            // checks below never see null.
                            booksList = gson.fromJson(jsonString, type);
                            if (booksList == null) booksList = new ArrayList<>();
                            if (!isRefresh) {
                                if (booksList != null && booksList.size() > 0) {
                                    seriesBookAdapter.addData(booksList);
                                    // A short page means the server has no more. For example, 9
                                    // books keeps paging open with loadMoreComplete, while 4 books
                                    // calls loadMoreEnd.
                                    if (booksList.size() < 9) {
                                        seriesBookAdapter.loadMoreEnd();
                                    } else {
                                        seriesBookAdapter.loadMoreComplete();
                                    }
                                } else {
                                    // An empty appended page also ends paging.
                                    seriesBookAdapter.loadMoreEnd();
                                }
                            } else {
                                // On refresh, the page replaces the grid and its size becomes
                                // currentCount, which the load-more listener checks later.
                                currentCount = booksList.size();
                                seriesBookAdapter.setNewData(booksList);
                                if (booksList.size() == 0) {
                                    // An empty first page installs and shows the empty-status
                                    // layout.
                                    seriesBookAdapter.setEmptyView(R.layout.view_status_empty);
                                    seriesBookAdapter.getEmptyView().setVisibility(View.VISIBLE);
                                } else {
                                    // A non-empty page hides the empty view only if one was
                                    // installed by an earlier empty refresh.
                                    if (seriesBookAdapter.getEmptyViewCount() == 1) {
                                        seriesBookAdapter.getEmptyView().setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // A server-side error code is treated like a network failure, so a
                            // load-more page is rolled back.
                            loadMoreFailed(isRefresh);
                        }
                        // The spinner is stopped whatever the response code, because
                        // onBeforeRequest started it.
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);
                        loadMoreFailed(isRefresh);
                        Toasty.error(getActivity(), errorMsg + "").show();
                    }
                });
    }

    /**
     * Same flow as loadMyVoice, but fetches the user's collected books under its own tag. Parsing,
     * appending, paging end and empty-view handling are identical.
     */
    public void loadMyCollection(boolean isRefresh, int pageSize, int pageNo) {
        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
        seriesList.setVisibility(View.GONE);
        Map<String, Object> map = new HashMap<>();
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://www.bookapp.example/app/api/student/myCollectionBook", map, "MUSIC_MY_COLLECTION_BOOK",
                new TsHttpCallback() {

                    @Override
                    public void onBeforeRequest(Request request) {
                        if (refreshLayout != null) refreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (refreshLayout != null) refreshLayout.setRefreshing(false);
                        // On a transport failure the spinner stops, and on the load-more path the
                        // page counter is rolled back.
                        loadMoreFailed(isRefresh);
                    }

                    @Override
                    public void onSuccess(Response response, Result result) {
                        if (result.getCode() == 0) {
                            Gson gson = CommonUtils.createGson();
                            String jsonString = gson.toJson(result.getObj());
                            Type type = new TypeToken<List<SeriesBook>>() {
                            }.getType();
                            booksList = gson.fromJson(jsonString, type);
                            if (booksList == null) booksList = new ArrayList<>();
                            if (!isRefresh) {
                                if (booksList != null && booksList.size() > 0) {
                                    seriesBookAdapter.addData(booksList);
                                    // Fewer than nine items means this was the last page; a full
                                    // page leaves load more open.
                                    if (booksList.size() < 9) {
                                        seriesBookAdapter.loadMoreEnd();
                                    } else {
                                        seriesBookAdapter.loadMoreComplete();
                                    }
                                } else {
                                    seriesBookAdapter.loadMoreEnd();
                                }
                            } else {
                                // On refresh the grid is replaced and currentCount decides later
                                // whether load more may fetch further pages.
                                currentCount = booksList.size();
                                seriesBookAdapter.setNewData(booksList);
                                if (booksList.size() == 0) {
                                    seriesBookAdapter.setEmptyView(R.layout.view_status_empty);
                                    seriesBookAdapter.getEmptyView().setVisibility(View.VISIBLE);
                                } else {
                                    if (seriesBookAdapter.getEmptyViewCount() == 1) {
                                        seriesBookAdapter.getEmptyView().setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            loadMoreFailed(isRefresh);
                        }
                        if (refreshLayout != null) refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {
                        if (refreshLayout != null) refreshLayout.setRefreshing(false);
                        loadMoreFailed(isRefresh);
                        Toasty.error(getActivity(), errorMsg + "").show();
                    }
                });
    }

    /**
     * Loads one page of books for originId within the currently selected series. The request sends
     * originId, seriesId, pageNo and pageSize.
     */
    public void loadNoCollectionData(boolean isRefresh, int pageSize, int pageNo) {
        // Without a selected series there is nothing to query. The spinner is stopped so a
        // pull-to-refresh made before the series loaded does not keep spinning.
        if (curAssortmentSeries == null) {
            if (refreshLayout != null) refreshLayout.setRefreshing(false);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("originId", originId);
        // The seriesId comes from curAssortmentSeries, so switching series in the strip changes
        // which books this request returns.
        map.put("seriesId", curAssortmentSeries.getSeriesId());
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        HttpManager.getInstance().doHeaderTokenPost(getActivity(), "https://www.bookapp.example/app/api/student/queryBooksByOrigin", map, "MUSIC_QUERY_BOOKS_BYORIGIN",
                new TsHttpCallback() {

                    @Override
                    public void onBeforeRequest(Request request) {
                        // The spinner is started only when the refresh layout is not on screen;
                        // loadSeriesData and pull-to-refresh already show it otherwise.
                        if (refreshLayout != null && !refreshLayout.isShown()) {
                            refreshLayout.setRefreshing(true);
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (refreshLayout != null) refreshLayout.setRefreshing(false);
                        loadMoreFailed(isRefresh);
                    }

                    @Override
                    public void onSuccess(Response response, Result result) {
                        if (result.getCode() == 0) {
                            Gson gson = CommonUtils.createGson();
                            String jsonString = gson.toJson(result.getObj());
                            Type type = new TypeToken<List<SeriesBook>>() {
                            }.getType();
                            booksList = gson.fromJson(jsonString, type);
                            // A missing payload is parsed as an empty list, so an empty series
                            // shows the empty view rather than failing.
                            if (booksList == null) booksList = new ArrayList<>();
                            if (!isRefresh) {
                                if (booksList != null && booksList.size() > 0) {
                                    seriesBookAdapter.addData(booksList);
                                    // The same nine-item page size decides whether paging ends.
                                    // For example, 3 books appended ends paging and 9 keeps it
                                    // open.
                                    if (booksList.size() < 9) {
                                        seriesBookAdapter.loadMoreEnd();
                                    } else {
                                        seriesBookAdapter.loadMoreComplete();
                                    }
                                } else {
                                    seriesBookAdapter.loadMoreEnd();
                                }
                            } else {
                                // A refresh records the first page's size for the load-more check
                                // and replaces whatever the previous series showed.
                                currentCount = booksList.size();
                                seriesBookAdapter.setNewData(booksList);
                                if (booksList.size() == 0) {
                                    seriesBookAdapter.setEmptyView(R.layout.view_status_empty);
                                    seriesBookAdapter.getEmptyView().setVisibility(View.VISIBLE);
                                } else {
                                    if (seriesBookAdapter.getEmptyViewCount() == 1) {
                                        seriesBookAdapter.getEmptyView().setVisibility(View.GONE);
                                    }
                                }
                            }
                        } else {
                            // A non-zero code on load more rolls back the page counter; on refresh
                            // the previous series' books stay in place.
                            loadMoreFailed(isRefresh);
                        }
                        if (refreshLayout != null) refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {
                        if (refreshLayout != null) refreshLayout.setRefreshing(false);
                        // HTTP-level errors also roll back a load-more page and show the error
                        // text as a toast.
                        loadMoreFailed(isRefresh);
                        Toasty.error(getActivity(), errorMsg + "").show();
                    }
                });
    }
}
