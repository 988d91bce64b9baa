/*
 * Base for list fragments that share an error view and an empty view through protected fields,
 * with setup split into initViews and initListeners.
 */
package com.jallemex.view.music.base;

import android.support.v4.app.Fragment;

import com.jallemex.view.music.widget.DataEmptyView;
import com.jallemex.view.music.widget.NetWorkErrorView;

/**
 * 列表类 Fragment 的基类：子类在 onCreateView 中调用 initViews / initListeners
 */
public abstract class BaseFragment extends Fragment {

    protected NetWorkErrorView netWorkErrorView;
    protected DataEmptyView emptyView;

    public abstract void initViews();

    public abstract void initListeners();
}
