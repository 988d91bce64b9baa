/*
 * Describes one audio track for the player: id, title, source book and chapter, cover, audio and
 * lyric addresses, two play flags, and its text content grouped in GrindContentInfo lists.
 * hisPlayStatus is the only field with a setter, so it is the only one that can change after
 * mapping. IJianDanServer sends lists of these between processes as Gson JSON.
 */
package com.jallemex.seven;

import java.util.List;

/**
 * 磨耳朵音频
 */
public class GrindEarMusic {
    private String id;
    private String title;
    private String origin;//课本
    private String type;//章节
    private String cover;
    private String resource;//音频地址
    private String lrc;//歌词地址
    private int hisPlayStatus;//0 未播放过
    private int playType;//2 不打开播放界面
    private List<GrindContentInfo> grindContentInfoList;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOrigin() {
        return origin;
    }

    public String getType() {
        return type;
    }

    public String getCover() {
        return cover;
    }

    public String getResource() {
        return resource;
    }

    public String getLrc() {
        return lrc;
    }

    public int getHisPlayStatus() {
        return hisPlayStatus;
    }

    public void setHisPlayStatus(int hisPlayStatus) {
        this.hisPlayStatus = hisPlayStatus;
    }

    public int getPlayType() {
        return playType;
    }

    public List<GrindContentInfo> getGrindContentInfoList() {
        return grindContentInfoList;
    }
}
