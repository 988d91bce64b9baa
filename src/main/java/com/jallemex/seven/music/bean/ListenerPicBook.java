/*
 * Fixed menu entry with an id, a name and a drawable resource id for its picture, all set in the
 * constructor and never changed.
 */
package com.jallemex.seven.music.bean;

/**
 * 听绘本首页的分类入口
 */
public class ListenerPicBook {
    private String id;
    private String name;
    /**
     * An Android resource id, loaded from the app's resources rather than from a URL.
     */
    private int imageSrc;//图片资源id

    public ListenerPicBook(String id, String name, int imageSrc) {
        this.id = id;
        this.name = name;
        this.imageSrc = imageSrc;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getImageSrc() {
        return imageSrc;
    }
}
