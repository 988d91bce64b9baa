/*
 * Serializable record for one exercise item: its audio, original and translated text, the text to
 * be scored, a time range, its order and score, and a rectangle on the page. Only originalText and
 * cplSort have setters, so those two can be changed after mapping while everything else stays as
 * received. Being Serializable with a fixed serialVersionUID, it can be passed in an Intent or
 * Bundle extra.
 */
package com.jallemex.bean;

import java.io.Serializable;

/**
 * 小题目（一页/一句）
 */
public class SmallHomework implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String resourceId;
    private String resource;//音频
    private String originalText;//原文
    private String translator;//译文
    private String contentDesc;
    private String evaluateText;//评测文本
    /**
     * The start and end times are kept as strings, not numbers, so any parsing into times is left
     * to the caller.
     */
    private String startTime;
    private String endTime;
    private int cplSort;//序号
    private int cplCombinedScore;//得分
    /**
     * x1,y1 and x2,y2 are the two corner pairs of the tap area, in whatever coordinates the page
     * data uses. No ordering between them is enforced here.
     */
    private int x1;//点读区域
    private int y1;
    private int x2;
    private int y2;
    /**
     * yresourceId belongs to the prompt audio in yresource and is separate from resourceId and
     * resource above.
     */
    private String yresourceId;
    private String yresource;//题目朗读
    private String sourceReleaseId;

    public String getId() {
        return id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getResource() {
        return resource;
    }

    public String getOriginalText() {
        return originalText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public String getTranslator() {
        return translator;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public String getEvaluateText() {
        return evaluateText;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getCplSort() {
        return cplSort;
    }

    public void setCplSort(int cplSort) {
        this.cplSort = cplSort;
    }

    public int getCplCombinedScore() {
        return cplCombinedScore;
    }

    public int getX1() {
        return x1;
    }

    public int getY1() {
        return y1;
    }

    public int getX2() {
        return x2;
    }

    public int getY2() {
        return y2;
    }

    public String getYresourceId() {
        return yresourceId;
    }

    public String getYresource() {
        return yresource;
    }

    public String getSourceReleaseId() {
        return sourceReleaseId;
    }
}
