/*
 * 替身：BaseRecyclerViewAdapterHelper 2.x 的 BaseMultiItemQuickAdapter：
 * 列表项按 MultiItemEntity.getItemType() 选用 addItemType 登记的布局。
 */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
  private final SparseIntArray layouts = new SparseIntArray();

  public BaseMultiItemQuickAdapter(List<T> data) {
    super(data);
  }

  @Override
  protected int getDefItemViewType(int position) {
    return getData().get(position).getItemType();
  }

  protected void addItemType(int type, int layoutResId) {
    layouts.put(type, layoutResId);
  }

  @Override
  protected int getLayoutId(int viewType) {
    // A view type never passed to addItemType gives layout id 0 in this stub, where the library
    // returns its own not-found constant.
    return layouts.get(viewType);
  }
}
