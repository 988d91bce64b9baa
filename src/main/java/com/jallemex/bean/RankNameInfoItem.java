/*
 * Header row for a multi-type list adapter. getItemType always returns 1, which the adapter maps
 * to the header layout, while RankUserInfoItem rows report 2.
 */
package com.jallemex.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 排行列表的标题项
 */
public class RankNameInfoItem implements MultiItemEntity {
    private String rankName;
    private String rankType;

    @Override
    public int getItemType() {
        return 1;
    }

    public String getRankName() {
        return rankName;
    }

    public void setRankName(String rankName) {
        this.rankName = rankName;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }
}
