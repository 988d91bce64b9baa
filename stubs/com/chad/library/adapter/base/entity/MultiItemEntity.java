/*
 * 替身：BaseRecyclerViewAdapterHelper 2.x 的 MultiItemEntity：多类型列表项给出自己的类型。
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
  int getItemType();
}
