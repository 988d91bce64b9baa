/*
 * Read-only holder for one search result entry: six private fields with getters but no setters or
 * constructor, so values can only be filled in by reflection.
 */
package com.jallemex.seven.task.bean;

public class SearchChapterContent {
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
