/*
 * Serializable picture-book content with ids, cover and resource addresses, a view type and two
 * lists, read only through getters.
 */
package com.jallemex.seven.task.bean;

import com.jallemex.bean.FileSource;
import com.jallemex.bean.SmallHomework;

import java.io.Serializable;
import java.util.List;

/**
 * 绘本内容（预读）
 */
public class ReleasePreRead implements Serializable {
    /**
     * Serializing an instance also needs FileSource and SmallHomework to be serializable;
     * otherwise writing one with non-empty lists throws.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String cover;
    private String resourceId;
    private String resource;
    private String silencerAddress;
    private Integer viewPictype;
    private List<FileSource> fileSources;
    private List<SmallHomework> smallHomeworks;

    public String getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResource() {
        return resource;
    }

    public String getSilencerAddress() {
        return silencerAddress;
    }

    /**
     * This is an Integer, so a missing view type reads as null and must be checked before
     * unboxing.
     */
    public Integer getViewPictype() {
        return viewPictype;
    }

    public List<FileSource> getFileSources() {
        return fileSources;
    }

    public List<SmallHomework> getSmallHomeworks() {
        return smallHomeworks;
    }
}
