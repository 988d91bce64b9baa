/*
 * Shows a centred, dialog-styled screen that lists the user's collection themes and files the
 * chapter passed in the intent under whichever theme is tapped. initView reads chapterId and
 * typeId from the intent, wires the adapter with a header row, and calls loadData to fetch the
 * themes. Tapping the header opens AddCollectionDialog, and any name other than 默认收藏 goes to
 * addData, whose success reloads the list through loadData. Tapping a theme calls addMyCollect,
 * which on success broadcasts the new collect id and closes the screen. Every request carries a
 * tag that onDestroy cancels.
 */
package com.jallemex.seven.books;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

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
import com.jallemex.seven.books.adapter.CollectionDThemeAdapter;
import com.jallemex.seven.books.bean.CollectionThemeList;
import com.jallemex.util.CommonUtils;
import com.jallemex.view.AddCollectionDialog;
import com.jallemex.view.music.widget.Toasty;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MyCollectionDialogActivity extends BaseActivity {

    /**
     * Set to this in onCreate and used as the context for every request and for inflating the
     * header.
     */
    private Context mContext;
    /**
     * Starts empty and is the instance handed to the adapter; loadData replaces this reference
     * with the parsed list and passes it to the adapter through setNewData.
     */
    List<CollectionThemeList> searchDictionaryList = new ArrayList<>();
    private CollectionDThemeAdapter collectionDThemeAdapter;
    @BindView(R.id.my_collect)
    RecyclerView my_collect;
    /**
     * Read from the intent in initView and sent with each addMyCollect request; getStringExtra
     * yields null when the extra is absent.
     */
    String chapterId;
    String typeId;
    /**
     * Stays null until the header is tapped, so addData checks it before dismissing; each tap
     * replaces it with a new dialog.
     */
    AddCollectionDialog addCollectionDialog = null;
    View view = null;
    @BindView(R.id.close)
    ImageView close;
    /**
     * requestWindowFeature has to run before setContentView adds content, and ButterKnife.bind has
     * to follow setContentView so the ids resolve; initView comes last because it uses the bound
     * views.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_add_collection);
        Window dialogWindow = getWindow();
        // Padding is in pixels, so with the MATCH_PARENT width below the content keeps a 50 px
        // margin on each side.
        dialogWindow.getDecorView().setPadding(50, 0, 50, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度
        lp.height =  WindowManager.LayoutParams.WRAP_CONTENT;     //高度
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        ButterKnife.bind(this);
        //点击外部不关闭
        this.setFinishOnTouchOutside(false);
        initView();
    }

    private void initView(){
        chapterId =  getIntent().getStringExtra("chapterId");
        typeId =  getIntent().getStringExtra("typeId");
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        my_collect.setLayoutManager(layoutManager);
        // The adapter is built on the same list object that the field holds, so it shows an empty
        // list until loadData answers.
        collectionDThemeAdapter = new CollectionDThemeAdapter(R.layout.myd_collection_item, searchDictionaryList);
        my_collect.setAdapter(collectionDThemeAdapter);
        // Inflated with no parent and set as the adapter header, so it sits above the themes as
        // the "add theme" row.
        view = LayoutInflater.from(mContext).inflate(R.layout.collect_list_header, null);
        collectionDThemeAdapter.setHeaderView(view);
        loadData();
        view.setOnClickListener(v -> {
            addCollectionDialog = new AddCollectionDialog();
            addCollectionDialog.show(getSupportFragmentManager(), "addCollectDialog");
            // The name is trimmed only for the comparison; if it does not match the default theme
            // it is passed to addData untrimmed, so " 默认收藏 " is also rejected.
            addCollectionDialog.setOnAddThemeListener(name -> {
                if ("默认收藏".equals(name.trim())) {
                    Toasty.warning(MyCollectionDialogActivity.this,"默认收藏已存在哦").show();
                } else {
                    addData(name);
                }
            });
        });
        collectionDThemeAdapter.setOnAddCollectionListener(new CollectionDThemeAdapter.OnAddCollectionListener() {
            @Override public void addCollectionItem(CollectionThemeList themeList) {
                //  收藏绘本
                addMyCollect(themeList.getId());
            }
        });

        // Closes without a broadcast, so nothing is filed.
        close.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * Posts chapterId, typeId and the tapped theme's id. On code 0 it shows a success toast,
     * broadcasts collect.info.broadcast.action with isAdd "yes" and the returned object cast to
     * String as collectId, then finishes. A non-zero code shows an error toast and keeps the
     * screen open. A null result, a failure or an error does nothing.
     */
    private void addMyCollect(String id){
        Map<String, Object> par = new HashMap<>();
        par.put("chapterId", chapterId);
        par.put("typeId", typeId);
        par.put("themeId", id);
        String url = "https://www.appserver.example/app/api/collect/addCollectInfo";
        HttpManager.getInstance().doHeaderTokenPost(mContext, url, par, "DIALMY_ADD_COLLECTDETAIL_THEME", new TsHttpCallback() {
            @Override public void onSuccess(Response arg0, Result o) {
                if (o!=null){
                    if (o.getCode()==0){
                        Toasty.success(BaseApplication.sContext, "收藏绘本成功!").show();
                        Intent intent = new Intent("collect.info.broadcast.action");
                        intent.putExtra("isAdd","yes");
                        // The cast assumes the server returns the new collect id as a string; any
                        // other type throws ClassCastException here.
                        intent.putExtra("collectId",(String)o.getObj());
                        sendBroadcast(intent);
                        finish();
                    }else {
                        Toasty.error(BaseApplication.sContext, "收藏绘本失败!").show();
                    }
                }
            }

            @Override public void onFailure(Call arg0, IOException arg1) {

            }

            @Override public void onBeforeRequest(Request request) {

            }

            @Override public void onError(Response arg0, String arg1) {

            }
        });
    }

    /**
     * Posts the new theme name with type 1. On code 0 it dismisses the add dialog, if one was
     * opened, and refetches the list. Any other code shows the server's message as a warning, and
     * the add dialog stays open so the name can be edited.
     */
    public void addData(final String themeName) {
        Map<String, Object> par = new HashMap<>();
        par.put("name", themeName);
        par.put("type",1);
        String url = "https://www.appserver.example/app/api/collect/addCollectTheme";
        HttpManager.getInstance().doHeaderTokenPost(mContext, url, par, "DIALMY_ADD_COLLECT_THEME", new TsHttpCallback() {
            @Override public void onSuccess(Response arg0, Result o) {
                if (o != null) {
                    if (o.getCode() == 0) {
                        if (addCollectionDialog != null) {
                            addCollectionDialog.getDialog().dismiss();
                        }
                        loadData();
                    } else {
                        Toasty.warning(MyCollectionDialogActivity.this, o.getMsg()).show();
                    }
                }
            }

            @Override public void onFailure(Call arg0, IOException arg1) {

            }

            @Override public void onBeforeRequest(Request request) {

            }

            @Override public void onError(Response arg0, String arg1) {

            }
        });
    }

    /**
     * Posts type 1 and, on code 0, replaces the whole theme list. A null result, a non-zero code,
     * a failure or an error leaves the current list as it is.
     */
    public void loadData() {
        Map<String, Object> par = new HashMap<>();
        par.put("type",1);
        String url = "https://www.appserver.example/app/api/collect/selectCollectTheme";
        HttpManager.getInstance().doHeaderTokenPost(mContext, url, par, "DIALMY_SELECT_COLLECT_THEME", new TsHttpCallback() {
            @Override public void onSuccess(Response arg0, Result o) {
                if (o != null && o.getCode() == 0) {
                    Gson gson = CommonUtils.createGson();
                    // getObj comes back untyped, so it is written back to JSON and read again with
                    // a TypeToken to get a List of CollectionThemeList.
                    String jsonBook = gson.toJson(o.getObj());

                    searchDictionaryList = gson.fromJson(jsonBook,
                            new TypeToken<List<CollectionThemeList>>() {
                            }.getType());
                    collectionDThemeAdapter.setNewData(searchDictionaryList);
                }
            }

            @Override public void onFailure(Call arg0, IOException arg1) {


            }

            @Override public void onBeforeRequest(Request request) {

            }

            @Override public void onError(Response arg0, String arg1) {

            }
        });
    }

    /**
     * Cancels the three request tags used above, so a request still pending at destroy is
     * cancelled through HttpManager.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        HttpManager.getInstance().cancelTag("DIALMY_ADD_COLLECTDETAIL_THEME");
        HttpManager.getInstance().cancelTag("DIALMY_ADD_COLLECT_THEME");
        HttpManager.getInstance().cancelTag("DIALMY_SELECT_COLLECT_THEME");
    }
}
