/*
 * One notice with a title, content and push date, read only through getters that return null until
 * filled.
 */
package com.jallemex.seven.my.bean;

import java.util.Date;

public class Notice {
    private String title;
    private String content;
    private Date pushDate;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Date getPushDate() {
        return pushDate;
    }
}
