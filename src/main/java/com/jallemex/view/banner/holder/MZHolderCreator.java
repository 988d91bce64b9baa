/*
 * Factory interface whose createViewHolder supplies the holder that builds one banner page.
 */
package com.jallemex.view.banner.holder;

/**
 * 为轮播图的每一页创建 MZViewHolder
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
