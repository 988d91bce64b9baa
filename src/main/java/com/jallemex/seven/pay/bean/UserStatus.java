/*
 * Plain holder for a user's membership name, VIP expiry date and VIP flag, with a getter and
 * setter for each.
 */
package com.jallemex.seven.pay.bean;

import java.util.Date;

public class UserStatus {
    private String memberName;

    private Date vipValidDate;

    /**
     * Boxed, so it stays null until set, and unboxing a null getVipUser result throws.
     */
    private Boolean vipUser;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public Date getVipValidDate() {
        return vipValidDate;
    }

    public void setVipValidDate(Date vipValidDate) {
        this.vipValidDate = vipValidDate;
    }

    public Boolean getVipUser() {
        return vipUser;
    }

    public void setVipUser(Boolean vipUser) {
        this.vipUser = vipUser;
    }
}
