/*
 * Plain data holder for one task entry in a series listing. Setters store values and getters
 * return them unchanged, with no checks or conversions, so any value passes straight through,
 * including null strings. The publish date and expiry are kept as strings exactly as supplied. The
 * total and completed counts are stored separately, so any completed-versus-total figure is worked
 * out by the caller.
 */
package com.jallemex.bean;

public class TaskBean {
    private String publicDate;
    /**
     * Primitive counts read 0 until set, so a bean that was never filled in reports zero of zero
     * rather than a missing value.
     */
    private int allCounts;
    private int complateCount;
    private String seriesName;//系列名称
    private String id;//系列id
    private String taskTitle;
    private String releaseUserType;
    private String expire;
    private int pubReleaseType;

    /**
     * Boxed, so it stays null until set; a caller that unboxes the getter result must check for
     * null first or the unboxing throws.
     */
    private Boolean useReleaseStatus;

    public String getPublicDate() {
        return publicDate;
    }

    public void setPublicDate(String publicDate) {
        this.publicDate = publicDate;
    }

    public int getAllCounts() {
        return allCounts;
    }

    public void setAllCounts(int allCounts) {
        this.allCounts = allCounts;
    }

    public int getComplateCount() {
        return complateCount;
    }

    public void setComplateCount(int complateCount) {
        this.complateCount = complateCount;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getReleaseUserType() {
        return releaseUserType;
    }

    public void setReleaseUserType(String releaseUserType) {
        this.releaseUserType = releaseUserType;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public int getPubReleaseType() {
        return pubReleaseType;
    }

    public void setPubReleaseType(int pubReleaseType) {
        this.pubReleaseType = pubReleaseType;
    }

    public Boolean getUseReleaseStatus() {
        return useReleaseStatus;
    }

    public void setUseReleaseStatus(Boolean useReleaseStatus) {
        this.useReleaseStatus = useReleaseStatus;
    }
}
