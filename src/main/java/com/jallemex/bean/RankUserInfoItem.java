/*
 * Student row for the same multi-type ranking list, reporting item type 2 so the adapter can tell
 * it from the type-1 header rows. It carries the fields of a received student entry through
 * setters and adds sortnum, the row's place within its group.
 */
package com.jallemex.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 排行列表的学生项
 */
public class RankUserInfoItem implements MultiItemEntity {
    private int sortnum;//名次，从0开始
    private String cover;
    private String realname;
    private int integralAmount;

    @Override
    public int getItemType() {
        // Must differ from the 1 used by RankNameInfoItem, because the adapter picks the layout
        // registered for each value.
        return 2;
    }

    public int getSortnum() {
        return sortnum;
    }

    public void setSortnum(int sortnum) {
        this.sortnum = sortnum;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getIntegralAmount() {
        return integralAmount;
    }

    public void setIntegralAmount(int integralAmount) {
        this.integralAmount = integralAmount;
    }
}
