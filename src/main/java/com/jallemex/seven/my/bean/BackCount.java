/*
 * Serializable holder that pairs a user account string with two Double counts, allCount and
 * lastCount, through plain getters and setters.
 */
package com.jallemex.seven.my.bean;

import java.io.Serializable;

public class BackCount implements Serializable {


    /**
     * Both counts are boxed Doubles, so they read null rather than 0 until set.
     */
    private Double allCount;
    private Double lastCount;

    private String userAccount;

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public Double getLastCount() {
        return lastCount;
    }

    public void setLastCount(Double lastCount) {
        this.lastCount = lastCount;
    }

    public Double getAllCount() {
        return allCount;
    }

    public void setAllCount(Double allCount) {
        this.allCount = allCount;
    }
}
