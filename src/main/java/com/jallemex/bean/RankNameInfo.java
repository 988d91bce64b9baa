/*
 * One ranking group as received: a title and type together with its list of students. The list
 * getter returns the stored reference, which is null if the data has none.
 */
package com.jallemex.bean;

import java.util.List;

/**
 * 积分排行：班级/学校
 */
public class RankNameInfo {
    private String rankName;
    private String rankType;
    private List<RankUserInfo> rankUserInfos;

    public String getRankName() {
        return rankName;
    }

    public String getRankType() {
        return rankType;
    }

    public List<RankUserInfo> getRankUserInfos() {
        return rankUserInfos;
    }
}
