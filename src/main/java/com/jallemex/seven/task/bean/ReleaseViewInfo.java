/*
 * Describes one published task as it is shown for viewing, as plain get/set properties. It covers
 * who released it and how, the teacher's name and a teacherAvar string, title, requirement text,
 * cover, level, publish and deadline dates, and lists of FileSource, ReleasePreRead and
 * VoiceRequireInfo items. No method holds logic: every getter returns its field and every setter
 * overwrites it. Fields are declared in two groups with the chapterId accessors between them,
 * which Java permits since member order has no effect.
 */
package com.jallemex.seven.task.bean;

import com.jallemex.bean.FileSource;
import com.jallemex.bean.VoiceRequireInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReleaseViewInfo {
    private String silencerAddress;
    /**
     * viewPictype and pubReleaseType are Integer wrappers and may be null, so unboxing either into
     * an int throws NullPointerException when it is unset.
     */
    private Integer viewPictype;
    private Integer pubReleaseType;
    private String teacherName;
    private String releaseRequire;
    private String teacherAvar;
    private String taskReleaseId;
    /**
     * A Boolean rather than boolean gives three states: true, false and null for not set. A bare
     * if (getToRedo()) therefore throws when it is null.
     */
    private Boolean toRedo;
    private String operateType;
    private String typeId;
    private String chapterId;
    private String taskTitle;
    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * java.util.Date is mutable and the getter returns the stored instance, so calling setTime on
     * the result also changes this object's publicdate. The same holds for deadline.
     */
    private Date publicdate;
    private String cover;
    private String levelName;
    private String id;
    private Date deadline;
    private String type;
    private String releaseUserType;
    private List<FileSource> fileSources;
    /**
     * Typed as the concrete ArrayList, unlike the other two lists, so the setter accepts only an
     * ArrayList. A caller holding a plain List has to copy it into one first.
     */
    private ArrayList<ReleasePreRead> teachContentInfos;
    private List<VoiceRequireInfo> voiceRequireInfos;

    public String getLevelName() {
        return levelName;
    }

    public Integer getViewPictype() {
        return viewPictype;
    }

    public void setViewPictype(Integer viewPictype) {
        this.viewPictype = viewPictype;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getSilencerAddress() {
        return silencerAddress;
    }

    public void setSilencerAddress(String silencerAddress) {
        this.silencerAddress = silencerAddress;
    }

    public String getTeacherAvar() {
        return teacherAvar;
    }

    public void setTeacherAvar(String teacherAvar) {
        this.teacherAvar = teacherAvar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskReleaseId() {
        return taskReleaseId;
    }

    public void setTaskReleaseId(String taskReleaseId) {
        this.taskReleaseId = taskReleaseId;
    }

    public String getTaskTitle() {
        return taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getReleaseRequire() {
        return releaseRequire;
    }

    public void setReleaseRequire(String releaseRequire) {
        this.releaseRequire = releaseRequire;
    }

    public ArrayList<ReleasePreRead> getTeachContentInfos() {
        return teachContentInfos;
    }

    public void setTeachContentInfos(ArrayList<ReleasePreRead> teachContentInfos) {
        this.teachContentInfos = teachContentInfos;
    }

    public String getReleaseUserType() {
        return releaseUserType;
    }

    public void setReleaseUserType(String releaseUserType) {
        this.releaseUserType = releaseUserType;
    }

    public List<VoiceRequireInfo> getVoiceRequireInfos() {
        return voiceRequireInfos;
    }

    public void setVoiceRequireInfos(List<VoiceRequireInfo> voiceRequireInfos) {
        this.voiceRequireInfos = voiceRequireInfos;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    /**
     * Returns the stored list itself, not a copy, or null if setFileSources was never called.
     */
    public List<FileSource> getFileSources() {
        return fileSources;
    }

    public void setFileSources(List<FileSource> fileSources) {
        this.fileSources = fileSources;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public Boolean getToRedo() {
        return toRedo;
    }

    public void setToRedo(Boolean toRedo) {
        this.toRedo = toRedo;
    }

    public Date getDeadline() {
        return deadline;
    }

    public void setDeadline(Date deadline) {
        this.deadline = deadline;
    }

    public Integer getPubReleaseType() {
        return pubReleaseType;
    }

    public void setPubReleaseType(Integer pubReleaseType) {
        this.pubReleaseType = pubReleaseType;
    }

    public Date getPublicdate() {
        return publicdate;
    }

    public void setPublicdate(Date publicdate) {
        this.publicdate = publicdate;
    }
}
