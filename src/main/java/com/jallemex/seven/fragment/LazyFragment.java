/*
 * Base class for fragments that load data only when shown. It records visibility from
 * setUserVisibleHint and calls lazyLoad each time the page becomes visible. Subclasses must check
 * for themselves whether their views are ready.
 */
package com.jallemex.seven.fragment;

import android.support.v4.app.Fragment;

/**
 * 懒加载的 Fragment 基类：页面对用户可见时才调用 lazyLoad 加载数据
 */
public abstract class LazyFragment extends Fragment {

    //当前是否对用户可见
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    /**
     * 可见时加载数据，子类自行判断视图是否已准备好
     */
    protected abstract void lazyLoad();
}
