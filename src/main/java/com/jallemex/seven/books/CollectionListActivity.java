/*
 * Shows the user's collection lists in a vertical RecyclerView that does not scroll on its own,
 * and lets the user delete or rename a list through dialogs. Setup triggers a first load after 300
 * ms, and every pull-to-refresh calls getData again. getData posts to the list endpoint, parses
 * the result object into CollectionThemeList items and replaces the adapter data, showing an
 * empty-state layout when there are none. deleteData and editDate post a change and, when the
 * server answers with code 0, call getData so the screen reloads the server's current lists. The
 * refresh spinner is switched on before the first load and switched off in the load callbacks.
 */
package com.jallemex.seven.books;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jallemex.BaseApplication;
import com.jallemex.Http.HttpManager;
import com.jallemex.Http.TsHttpCallback;
import com.jallemex.bean.Result;
import com.jallemex.seven.BaseActivity;
import com.jallemex.seven.R;
import com.jallemex.seven.books.adapter.CollectionNewThemeAdapter;
import com.jallemex.seven.books.bean.CollectionThemeList;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.AddCollectionDialog;
import com.jallemex.view.EditCollectionDialog;
import com.jallemex.view.IconFontTextView;
import com.jallemex.view.music.widget.Toasty;
import com.jallemex.view.video.CacheDialog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class CollectionListActivity extends BaseActivity {
    /**
     * One tag per endpoint, handed to HttpManager together with each post of that kind.
     */
    private static final String COLLECTION_DATA = "URL_COLLECTION_DATA";
    private static final String ADDCOLLETTHEMEDATA = "MYCOLLECT_ADDCOLL_THEME";
    private static final String DELCOLLETTHEMEDATA = "MYCOLLECT_DELCOLLE_THEME";
    private static final String EDITCOLLETTHEMEDATA = "MYCOLLECT_EDIT_COLLE_THEME";
    @BindView(R.id.rv_list)
    RecyclerView my_collect;
    @BindView(R.id.tasktitle)
    TextView textTitle;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.back)
    IconFontTextView back;
    private CollectionNewThemeAdapter collectionThemeAdapter;
    /**
     * Handed to the adapter as its initial, empty data; each successful getData replaces this
     * reference with the freshly parsed list before passing it to setNewData.
     */
    List<CollectionThemeList> searchDictionaryList = new ArrayList<>();
    /**
     * Kept in fields so that the network callbacks in editDate and addData can dismiss the open
     * dialog after a successful save.
     */
    EditCollectionDialog editCollectionDialog = null;
    AddCollectionDialog addCollectionDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        textTitle.setTypeface(BaseApplication.typeface);
        textTitle.setText("我的收藏");

        back.setOnClickListener(v -> finish());

        refreshLayout.setColorSchemeResources(R.color.main_color, R.color.main_color, R.color.main_color);
        // This layout manager reports that it cannot scroll vertically, so the RecyclerView itself
        // never scrolls its items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        my_collect.setLayoutManager(layoutManager);
        // Starts with the empty field list; real rows arrive only through setNewData in getData.
        collectionThemeAdapter = new CollectionNewThemeAdapter(this, R.layout.my_collectionnew_item, searchDictionaryList, 1);
        my_collect.setAdapter(collectionThemeAdapter);
        // Deleting first asks for confirmation, and only the dialog's confirm callback sends the
        // delete request with the chosen list's id.
        collectionThemeAdapter.setOnDeleteCollectionListener(list -> {
            CacheDialog cacheDialog = new CacheDialog(this, "是否删除此收藏清单？");
            cacheDialog.show();
            cacheDialog.setOnDialogClickListener(() -> {
                deleteData(list.getId());
            });
        });
        // The adapter's add callback opens the rename dialog and gives it the chosen list's id and
        // name as arguments; the dialog reports back the new text and the id, and editDate posts
        // them.
        collectionThemeAdapter.setOnAddCollectionListener(list -> {
            editCollectionDialog = new EditCollectionDialog();
            editCollectionDialog.show(getSupportFragmentManager(), "editCollectionDialog");
            Bundle bundle = new Bundle();
            bundle.putString("id", list.getId());
            bundle.putString("name", list.getName());
            editCollectionDialog.setArguments(bundle);
            editCollectionDialog.setOnAddThemeListener((text, id) -> {
                editDate(id, text);
            });
        });

        // Posting through the view runs the first load on the UI thread 300 ms after setup, with
        // the spinner switched on just before getData; the null check skips the spinner if the
        // view field is gone by then.
        refreshLayout.postDelayed(() -> {
            if (refreshLayout != null)
                refreshLayout.setRefreshing(true);
            getData();
        }, 300);
        refreshLayout.setOnRefreshListener(() -> {
            getData();
        });
    }

    /**
     * Loads all collection lists with an empty parameter map. A non-zero code, an HTTP error or a
     * transport failure leaves the current rows in place and only stops the spinner.
     */
    private void getData() {
        Map<String, Object> params = new HashMap<>();
        HttpManager.getInstance().doHeaderTokenPost(this, "https://www.picturebooks.example/app/api/ican/selectCollectList",
                params, COLLECTION_DATA, new TsHttpCallback() {

                    @Override
                    public void onSuccess(Response response, Result resultStr) {
                        if (resultStr.getCode() == 0) {
                            Gson gson = CommonUtils.createGson();
                            // The result object is serialised back to JSON and parsed again with a
                            // TypeToken, because the generic type List<CollectionThemeList> can
                            // only be passed to Gson as a Type built this way.
                            String json = gson.toJson(resultStr.getObj());
                            Type token = new TypeToken<List<CollectionThemeList>>() {
                            }.getType();
                            searchDictionaryList = gson.fromJson(json, token);
                            // Gson yields null for a JSON null, so an empty list is substituted
                            // before size() is called on it.
                            if (searchDictionaryList == null) {
                                searchDictionaryList = new ArrayList<>();
                            }
                            // An empty result installs the empty list and sets and shows the
                            // empty-state layout; a non-empty result replaces the rows and hides
                            // the empty view when the adapter reports one.
                            if (searchDictionaryList.size() == 0) {
                                collectionThemeAdapter.setNewData(searchDictionaryList);
                                collectionThemeAdapter.setEmptyView(R.layout.view_status_empty);
                                collectionThemeAdapter.getEmptyView().setVisibility(View.VISIBLE);
                            } else {
                                collectionThemeAdapter.setNewData(searchDictionaryList);
                                if (collectionThemeAdapter.getEmptyViewCount() == 1) {
                                    collectionThemeAdapter.getEmptyView().setVisibility(View.GONE);
                                }
                            }
                        }
                        // The spinner stops on every successful response, whatever its code.
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    @Override
                    public void onError(Response response, String errorMsg) {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (refreshLayout != null)
                            refreshLayout.setRefreshing(false);
                    }
                });

    }

    /**
     * Creates a collection list with the given name and type 1. With code 0 the held add dialog,
     * if any, is dismissed and the lists are reloaded; any other code shows the server's message
     * as a warning, and a null result shows a fixed warning. Transport failures and HTTP errors
     * are ignored.
     */
    public void addData(String name_theme) {
        Map<String, Object> params = new HashMap<>();
        params.put("name", name_theme);
        params.put("type", 1);
        HttpManager.getInstance().doHeaderTokenPost(this, "https://www.picturebooks.example/app/api/collect/addCollectTheme",
                params, ADDCOLLETTHEMEDATA, new TsHttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onSuccess(Response response, Result resultStr) {
                        if (resultStr != null) {
                            if (resultStr.getCode() == 0) {
                                if (addCollectionDialog != null)
                                    addCollectionDialog.getDialog().dismiss();
                                getData();
                            } else {
                                Toasty.warning(CollectionListActivity.this, resultStr.getMsg()).show();
                            }
                        } else {
                            Toasty.warning(CollectionListActivity.this, "返回数据不存在").show();
                        }
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {

                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                });
    }

    /**
     * Deletes the list whose id is sent as themeId; code 0 reloads the lists through getData, a
     * null result shows an error toast, and transport failures and HTTP errors do nothing.
     */
    public void deleteData(String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("themeId", id);
        HttpManager.getInstance().doHeaderTokenPost(this, "https://www.picturebooks.example/app/api/collect/delCollectTheme",
                params, DELCOLLETTHEMEDATA, new TsHttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onSuccess(Response response, Result resultStr) {
                        if (resultStr != null) {
                            Toasty.success(BaseApplication.sContext, "删除清单成功!").show();
                            if (resultStr.getCode() == 0) {
                                getData();
                            }
                        } else {
                            Toasty.error(BaseApplication.sContext, "删除清单失败!").show();
                        }
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {

                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                });
    }

    /**
     * Renames list themeId to name_theme with type 1. With code 0 it shows a success toast,
     * dismisses editCollectionDialog and reloads, so the dialog field must already be set, as the
     * adapter's add callback does before calling this.
     */
    public void editDate(String id, String name_theme) {
        Map<String, Object> params = new HashMap<>();
        params.put("themeId", id);
        params.put("name", name_theme);
        params.put("type", 1);
        HttpManager.getInstance().doHeaderTokenPost(this, "https://www.picturebooks.example/app/api/collect/editCollectTheme",
                params, EDITCOLLETTHEMEDATA, new TsHttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onSuccess(Response response, Result resultStr) {
                        if (resultStr != null) {
                            if (resultStr.getCode() == 0) {
                                Toasty.success(BaseApplication.sContext, "修改清单成功!").show();
                                editCollectionDialog.getDialog().dismiss();
                                getData();
                            }
                        } else {
                            Toasty.error(BaseApplication.sContext, "修改清单失败!").show();
                        }
                    }

                    @Override
                    public void onError(Response response, String errorMsg) {

                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                });
    }

    private static final String MYCOLLLISTDELDETA = "MYCOLLLIST_DEL_COLLECTDETAIL_THEME";
    private static final String MYCOLLLISTDETA = "MYCOLLLIST_SELECT_COLLECTDETAIL_THEME";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpManager.getInstance().cancelTag(MYCOLLLISTDELDETA);
        HttpManager.getInstance().cancelTag(MYCOLLLISTDETA);
    }

    /**
     * Back finishes the activity directly and returns false, so the key event never reaches the
     * superclass handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CollectionListActivity.this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
