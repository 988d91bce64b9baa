/*
 * Carries one completed task entry as get/set properties with no logic: ids, title, cover, release
 * user type, a score, counters and a list of SearchChapterContent items. Each accessor touches
 * exactly one field. It does not implement Serializable, so unlike AnswearDetailInfo it cannot be
 * written with Java object serialization.
 */
package com.jallemex.seven.task.bean;

import java.util.List;

public class ComplateDetailEntity {

    private String resource;
    private String id;
    private String releaseUserType;
    private String taskTitle;
    private String correctTeacherId;
    private String cover;
    /**
     * isevaluate, status and comCount are primitive ints, so a new instance reports 0 for them
     * rather than null. A caller cannot tell an unset value from a real 0.
     */
    private int isevaluate;
    private int status;
    private int comCount;
    /**
     * The score is a String here, while AnswearDetailInfo keeps teacherScore as BigDecimal, so
     * moving a value between the two needs a conversion.
     */
    private String teacherScore;
    /**
     * Stored by reference: the getter returns the same list the setter received, or null before
     * any set.
     */
    private List<SearchChapterContent> moreLikeList;
    private String releaseId;

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(String releaseId) {
        this.releaseId = releaseId;
    }

    public List<SearchChapterContent> getMoreLikeList() {
        return moreLikeList;
    }

    public void setMoreLikeList(List<SearchChapterContent> moreLikeList) {
        this.moreLikeList = moreLikeList;
    }

    public String getTeacherScore() {
        return teacherScore;
    }

    public void setTeacherScore(String teacherScore) {
        this.teacherScore = teacherScore;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCorrectTeacherId() {
        return correctTeacherId;
    }

    public void setCorrectTeacherId(String correctTeacherId) {
        this.correctTeacherId = correctTeacherId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIsevaluate() {
        return isevaluate;
    }

    public void setIsevaluate(int isevaluate) {
        this.isevaluate = isevaluate;
    }

    public int getComCount() {
        return comCount;
    }

    public void setComCount(int comCount) {
        this.comCount = comCount;
    }
}
