/*
 * Holds the detail of one submitted answer set as get/set properties with no logic of its own. It
 * carries a status, the title, teacher feedback, scores, a coin total, a cover string and lists of
 * AnswearSheet and VoiceRequireInfo items. Every accessor reads or writes one field directly, so
 * nothing is validated, defaulted or copied, and each field stays null until its setter runs. It
 * implements Serializable, so instances can go through Java object serialization.
 */
package com.jallemex.seven.task.bean;

import com.jallemex.bean.VoiceRequireInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class AnswearDetailInfo implements Serializable{
    /**
     * Fixed stream version for Java serialization; changing it makes earlier serialized instances
     * fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * A boxed Integer, so null means no status was set, which is distinct from any number.
     */
    private Integer status;//作业状态;
    private String excellent;
    private String taskTitle;
    //评语
    private String teacherComment;
    //星级
    private Double starRating;
    /**
     * BigDecimal keeps both scores exact, so 87.5 stays 87.5 instead of a binary floating-point
     * approximation.
     */
    private BigDecimal teacherScore;
    private BigDecimal combinedScore;
    /**
     * Kept as text rather than a number, so any arithmetic on it needs parsing first.
     */
    private String goldCoinSum;
    private String teaCover;

    /**
     * The list reference is stored and returned as given, so changes made through either the
     * caller's reference or the getter's result are seen by both.
     */
    private List<AnswearSheet> answearSheet;

    /**
     * Declared above its field, which Java allows; it returns null until setIsevaluate is called.
     */
    public Integer getIsevaluate() {
        return isevaluate;
    }

    private Integer isevaluate;

    private List<VoiceRequireInfo> voiceRequireInfos;

    public List<VoiceRequireInfo> getVoiceRequireInfos() {
        return voiceRequireInfos;
    }

    public void setVoiceRequireInfos(List<VoiceRequireInfo> voiceRequireInfos) {
        this.voiceRequireInfos = voiceRequireInfos;
    }

    public void setIsevaluate(Integer isevaluate) {
        this.isevaluate = isevaluate;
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

    public String getExcellent() {
        return excellent;
    }

    public void setExcellent(String excellent) {
        this.excellent = excellent;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTeacherComment() {
        return teacherComment;
    }

    public void setTeacherComment(String teacherComment) {
        this.teacherComment = teacherComment;
    }

    public Double getStarRating() {
        return starRating;
    }

    public void setStarRating(Double starRating) {
        this.starRating = starRating;
    }

    public BigDecimal getTeacherScore() {
        return teacherScore;
    }

    public void setTeacherScore(BigDecimal teacherScore) {
        this.teacherScore = teacherScore;
    }

    public BigDecimal getCombinedScore() {
        return combinedScore;
    }

    public void setCombinedScore(BigDecimal combinedScore) {
        this.combinedScore = combinedScore;
    }

    public String getGoldCoinSum() {
        return goldCoinSum;
    }

    public void setGoldCoinSum(String goldCoinSum) {
        this.goldCoinSum = goldCoinSum;
    }

    public String getTeaCover() {
        return teaCover;
    }

    public void setTeaCover(String teaCover) {
        this.teaCover = teaCover;
    }

    public List<AnswearSheet> getAnswearSheet() {
        return answearSheet;
    }

    public void setAnswearSheet(List<AnswearSheet> answearSheet) {
        this.answearSheet = answearSheet;
    }
}
