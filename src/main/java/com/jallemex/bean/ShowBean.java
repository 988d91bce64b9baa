/*
 * Plain data holder grouping task-related values: release and student task ids, cover, title,
 * realname, avar, a release user type, comment level, watch count, self comment, age, school,
 * school cover and type id. It has only getters and setters and checks nothing, so unset numbers
 * read 0 and unset strings read null.
 */
package com.jallemex.bean;

public class ShowBean{

    private String taskReleaseId;

    private String cover;

    private String taskTitle;

    private String realname;

    private String releaseUserType;

    private String taskStudentId;

    private String avar;

    /**
     * A double, so a fractional level such as 4.5 can be held.
     */
    private double commentLevel;

    /**
     * Primitive count that reads 0 when never set.
     */
    private int watchCount;

    private String selfComment;

    /**
     * Primitive int with no range check, so any value, negative included, is accepted.
     */
    private int age;

    private String school;

    private String schoolCover;

    private String typeId;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchoolCover() {
        return schoolCover;
    }

    public void setSchoolCover(String schoolCover) {
        this.schoolCover = schoolCover;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTaskReleaseId() {
        return taskReleaseId;
    }

    public void setTaskReleaseId(String taskReleaseId) {
        this.taskReleaseId = taskReleaseId;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getTaskStudentId() {
        return taskStudentId;
    }

    public void setTaskStudentId(String taskStudentId) {
        this.taskStudentId = taskStudentId;
    }

    public String getReleaseUserType() {
        return releaseUserType;
    }

    public void setReleaseUserType(String releaseUserType) {
        this.releaseUserType = releaseUserType;
    }

    public String getAvar() {
        return avar;
    }

    public void setAvar(String avar) {
        this.avar = avar;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public double getCommentLevel() {
        return commentLevel;
    }

    public void setCommentLevel(double commentLevel) {
        this.commentLevel = commentLevel;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public String getSelfComment() {
        return selfComment;
    }

    public void setSelfComment(String selfComment) {
        this.selfComment = selfComment;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
