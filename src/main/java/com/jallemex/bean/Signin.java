/*
 * Single sign-in record holding only when it happened, as a java.util.Date.
 */
package com.jallemex.bean;

import java.util.Date;

public class Signin {
    private Date signTime;//签到时间

    public Date getSignTime() {
        return signTime;
    }
}
