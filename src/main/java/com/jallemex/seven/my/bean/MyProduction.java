/*
 * Data holder for one completed work; SelfSubmitTaskFragment builds a list of these with Gson from
 * the selfcomplateListMap entry of a response and hands it to SelfProductionAdapter. It carries
 * ids, a cover, a task title, two scores, a completion time, a source string and a tag flag, each
 * behind a plain getter and setter.
 */
package com.jallemex.seven.my.bean;

import java.util.Date;

public class MyProduction {

    private String id;
    private String taskRelaseId;
    private String cover;
    private String taskTitle;
    /**
     * 是否显示可掌握标签
     */
    private Boolean skilledTagStatus;
    /**
     * 教师评分
     */
    private int  teacherScore;
    /**
     * 综合评分
     */
    private int  combinedScore;

    /**
     * 作品完成时间
     *
     */
    private Date complate_release_time;
    /**
     * 作品来源
     */
    private String  releaseUserType;

    public String getReleaseUserType() {
        return releaseUserType;
    }

    public void setReleaseUserType(String releaseUserType) {
        this.releaseUserType = releaseUserType;
    }

    /**
     * Both scores are primitive ints, so each reads 0 when never set, and a score of zero cannot
     * be told apart from a missing one.
     */
    public int getTeacherScore() {
        return teacherScore;
    }

    public void setTeacherScore(int teacherScore) {
        this.teacherScore = teacherScore;
    }

    public int getCombinedScore() {
        return combinedScore;
    }

    public void setCombinedScore(int combinedScore) {
        this.combinedScore = combinedScore;
    }

    /**
     * Returns the boxed flag, which is null rather than false when never set.
     */
    public Boolean getSkilledTagStatus() {
        return skilledTagStatus;
    }

    public void setSkilledTagStatus(Boolean skilledTagStatus) {
        this.skilledTagStatus = skilledTagStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskRelaseId() {
        return taskRelaseId;
    }

    public void setTaskRelaseId(String taskRelaseId) {
        this.taskRelaseId = taskRelaseId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Returns the stored Date reference itself, so a caller that changes it also changes this
     * object.
     */
    public Date getComplate_release_time() {
        return complate_release_time;
    }

    public void setComplate_release_time(Date complate_release_time) {
        this.complate_release_time = complate_release_time;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

}
