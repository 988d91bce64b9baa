/*
 * Template activity: subclasses supply a layout id and three setup hooks, and onCreate runs them
 * in a fixed order.
 */
package com.jallemex.view.music.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;

/**
 * 磨耳朵界面的基类：加载布局、绑定控件，再依次初始化标题栏、控件和监听
 */
public abstract class BaseMusicActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏，布局里用 status_bar 占位
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // ButterKnife can only bind after the layout is set, and it binds before the hooks, so
        // injected views are ready in initToolBar, initViews and initListeners.
        setContentView(OnLayoutInit());
        ButterKnife.bind(this);
        initToolBar();
        initViews();
        initListeners();
    }

    public abstract int OnLayoutInit();

    public abstract void initViews();

    public abstract void initToolBar();

    public abstract void initListeners();
}
