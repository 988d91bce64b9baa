/*
 * Holds one series' descriptive fields and its chapter list, exposed only through getters.
 */
package com.jallemex.seven.books.bean;

import java.util.List;

/**
 * 绘本系列
 */
public class SeriesInfo {
    private String id;
    private String module;
    private String modulepic;
    private String descrip;
    private String descripDetail;
    /**
     * Stored as a String, so the codes must be compared as text, for example "2".equals(label).
     */
    private String label;//1 hot 2 new 3 only
    private String pronunciationId;
    private int counts;
    /**
     * An int, unlike label, so it reads 0 when no value was set.
     */
    private int videoFlag;//2 视频
    private int dubbing;
    /**
     * May be null when absent; getList returns this same list, not a copy.
     */
    private List<IcanDayChapter> list;

    public String getId() {
        return id;
    }

    public String getModule() {
        return module;
    }

    public String getModulepic() {
        return modulepic;
    }

    public String getDescrip() {
        return descrip;
    }

    public String getDescripDetail() {
        return descripDetail;
    }

    public String getLabel() {
        return label;
    }

    public String getPronunciationId() {
        return pronunciationId;
    }

    public int getCounts() {
        return counts;
    }

    public int getVideoFlag() {
        return videoFlag;
    }

    public int getDubbing() {
        return dubbing;
    }

    public List<IcanDayChapter> getList() {
        return list;
    }
}
