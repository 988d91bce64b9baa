/*
 * One student entry in a ranking as received: avatar address, real name and point total,
 * read-only.
 */
package com.jallemex.bean;

public class RankUserInfo {
    private String cover;
    private String realname;
    private int integralAmount;//积分

    public String getCover() {
        return cover;
    }

    public String getRealname() {
        return realname;
    }

    public int getIntegralAmount() {
        return integralAmount;
    }
}
