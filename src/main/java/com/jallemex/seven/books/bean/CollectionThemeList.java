/*
 * Holds one collection folder's id, name, cover image and item count, read only through getters.
 */
package com.jallemex.seven.books.bean;

/**
 * 收藏夹
 */
public class CollectionThemeList {
    private String id;
    private String name;
    private String img;
    private int collectCount;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public int getCollectCount() {
        return collectCount;
    }
}
