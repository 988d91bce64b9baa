/*
 * Read-only description of the day's recommended book: chapter and type ids, title and cover.
 * gameFlag is an Integer, so it is null when the field is missing, and unboxing it would then
 * throw; compare it with a null check or equals.
 */
package com.jallemex.bean;

/**
 * 每日推荐绘本
 */
public class RecommendDayChapter {
    private String chapterId;
    private String typeId;
    private String dayChaterName;
    private String dayChapterCover;
    private Integer gameFlag;//0 直接阅读

    public String getChapterId() {
        return chapterId;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getDayChaterName() {
        return dayChaterName;
    }

    public String getDayChapterCover() {
        return dayChapterCover;
    }

    public Integer getGameFlag() {
        return gameFlag;
    }
}
