package com.jallemex.seven.books.bean;

/**
 * 收藏夹内的绘本
 */
public class CollectionDetailList {
    private String id;
    private String name;
    private String cover;
    private String typeId;
    private String collectId;
    private int gameFlag;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getCollectId() {
        return collectId;
    }

    public int getGameFlag() {
        return gameFlag;
    }
}
