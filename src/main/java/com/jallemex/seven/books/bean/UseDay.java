/*
 * Holds one day's study record. All fields are boxed, so each getter can return null when the
 * value is absent.
 */
package com.jallemex.seven.books.bean;

import java.util.Date;

/**
 * 每日学习记录
 */
public class UseDay {
    private Date useDay;
    private Long readCountTime;
    private Double sentence;
    private Double chapter;

    public Date getUseDay() {
        return useDay;
    }

    public Long getReadCountTime() {
        return readCountTime;
    }

    public Double getSentence() {
        return sentence;
    }

    public Double getChapter() {
        return chapter;
    }
}
