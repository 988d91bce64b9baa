/*
 * Stores one search keyword as a Realm object, together with the user it belongs to and when it
 * was created; Serializable lets the same object be passed where Java serialization is needed.
 */
package com.jallemex.seven.search.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

public class SearchHistoryBean extends RealmObject implements Serializable {
    /**
     * Fixed serialization version, so serialized instances stay readable while it is unchanged.
     */
    private static final long serialVersionUID = 3969438177161238988L;
    /**
     * 主键id
     */
    @PrimaryKey
    private String id;
    /**
     * 搜索关键字
     */
    private String name;
    /**
     * 用户名称
     */
    private String username;

    /**
     * 创建时间
     */
    private Date createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
