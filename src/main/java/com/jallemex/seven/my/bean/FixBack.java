/*
 * Read-only repair record: no code here sets its fields, so a record not filled by other means
 * returns nulls and a status of 0.
 */
package com.jallemex.seven.my.bean;

import java.util.Date;

/**
 * 返修记录
 */
public class FixBack {
    private String transNo;//运单号
    private String address;
    private String mark;//问题描述
    private Date ctime;
    private int status;

    public String getTransNo() {
        return transNo;
    }

    public String getAddress() {
        return address;
    }

    public String getMark() {
        return mark;
    }

    public Date getCtime() {
        return ctime;
    }

    public int getStatus() {
        return status;
    }
}
