/*
 * Profile details of a user: names, sex, birthday, invitation code and membership expiry. birthday
 * and validityDate are plain strings, so any date parsing or comparison is left to the caller.
 */
package com.jallemex.bean;

public class UserInfo {
    private String id;
    private String username;
    private String realname;
    private String sex;
    private String birthday;
    private String inviter;//邀请码
    private String validityDate;//会员有效期

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getInviter() {
        return inviter;
    }

    public String getValidityDate() {
        return validityDate;
    }
}
