/*
 * Holds a book's id, name, cover, type code, type and collect id. Only collectId can be changed
 * after the object is created, through its setter.
 */
package com.jallemex.seven.music.bean;

public class SeriesBook {
    private String id;
    private String name;
    private String cover;
    private String typecode;
    private String type;
    private String collectId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getTypecode() {
        return typecode;
    }

    public String getType() {
        return type;
    }

    public String getCollectId() {
        return collectId;
    }

    /**
     * The one setter, so code that updates a book's collect id changes this object directly.
     */
    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }
}
