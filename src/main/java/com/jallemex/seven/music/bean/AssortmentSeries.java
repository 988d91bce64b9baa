/*
 * Holds a series id and its name, read through getters only.
 */
package com.jallemex.seven.music.bean;

public class AssortmentSeries {
    private String seriesId;
    private String seriesName;

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }
}
