/*
 * Logged-in user as returned by the server: identity, token, school details, VIP status and the
 * translation display setting. vipUser is a Boolean and may be null when the field is absent,
 * while visTranslate is a primitive that falls back to false.
 */
package com.jallemex.bean;

/**
 * 登录用户
 */
public class User {
    private String id;
    private String username;
    private String realname;
    private String avar;
    private String token;
    private String school;
    private String schoolid;
    private String schoolcode;
    private String schoolCover;
    private Boolean vipUser;
    private boolean visTranslate;//是否显示翻译

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getRealname() {
        return realname;
    }

    public String getAvar() {
        return avar;
    }

    public String getToken() {
        return token;
    }

    public String getSchool() {
        return school;
    }

    public String getSchoolid() {
        return schoolid;
    }

    public String getSchoolcode() {
        return schoolcode;
    }

    public String getSchoolCover() {
        return schoolCover;
    }

    /**
     * Returns the boxed value. Unboxing a null into a boolean throws, so check for null first.
     */
    public Boolean getVipUser() {
        return vipUser;
    }

    public boolean getVisTranslate() {
        return visTranslate;
    }
}
