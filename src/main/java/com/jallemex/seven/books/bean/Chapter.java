/*
 * Holds one chapter's data, read only through getters. Being Serializable, it can be passed in an
 * Intent or a Bundle.
 */
package com.jallemex.seven.books.bean;

import java.io.Serializable;

/**
 * 绘本/视频章节
 */
public class Chapter implements Serializable {
    /**
     * Fixed, so saved serialized forms still load after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String cover;
    private String resource;
    private String typecode;
    private String collectId;
    /**
     * Boxed, so it can be null when absent, while skilledTag and readStatus default to 0.
     */
    private Integer gameFlag;
    private int skilledTag;
    private int readStatus;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getResource() {
        return resource;
    }

    public String getTypecode() {
        return typecode;
    }

    public String getCollectId() {
        return collectId;
    }

    public Integer getGameFlag() {
        return gameFlag;
    }

    public int getSkilledTag() {
        return skilledTag;
    }

    public int getReadStatus() {
        return readStatus;
    }
}
