/*
 * Plain data holder for a task as completed by a student: its type codes, title, completion time,
 * award level and the student and teacher scores. Getters and setters copy values in and out
 * directly with no validation. The code lists in the field comments are therefore not enforced
 * here, and any out-of-range code is stored as given.
 */
package com.jallemex.bean;

import java.util.Date;

public class TaskComBean {
    private int pubReleaseType;//发布类型：1教材任务单,2公开课,3公开赛,4测试
    private String id;
    private String taskTitle;//标题
    /**
     * Held as a string, so these codes are compared as text such as "0", unlike the int
     * pubReleaseType above.
     */
    private String releaseUserType;//发布类型 0同步 1自选 2见面课 3公开课
    /** 小车任务专属 audition 试听*/
    private String status;
    private Date complateReleaseTime;//完成时间
    /** 1徽章 2银 3金 4王者*/
    private String releaseType;
    /**
     * Primitive, so it reads false until set, and the two scores below read 0 until set.
     */
    private boolean excellent;
    private int combinedScore;//学生综合得分
    private int teacherScore;//老师得分
    private String expire;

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

    public boolean isExcellent() {
        return excellent;
    }

    public void setExcellent(boolean excellent) {
        this.excellent = excellent;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    /**
     * Returns the stored Date object itself, not a copy, so changing the returned object also
     * changes this bean's completion time.
     */
    public Date getComplateReleaseTime() {
        return complateReleaseTime;
    }

    public void setComplateReleaseTime(Date complateReleaseTime) {
        this.complateReleaseTime = complateReleaseTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReleaseUserType() {
        return releaseUserType;
    }

    public void setReleaseUserType(String releaseUserType) {
        this.releaseUserType = releaseUserType;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPubReleaseType() {
        return pubReleaseType;
    }

    public void setPubReleaseType(int pubReleaseType) {
        this.pubReleaseType = pubReleaseType;
    }
}
