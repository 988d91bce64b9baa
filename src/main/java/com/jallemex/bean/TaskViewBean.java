/*
 * Realm-persisted record of one student's progress on a step task. It holds which content and
 * question the student is on, start and end times, the answer, the score, and the recording file
 * name with its speech-evaluation total and read count. Because it extends RealmObject, each field
 * becomes a stored column, so adding, removing or renaming a field changes the stored schema and
 * needs a Realm migration. It also implements Serializable with a fixed version id, so instances
 * can be passed around in serialized form.
 */
package com.jallemex.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 *台阶任务
 *
 */

public class TaskViewBean extends RealmObject implements Serializable {

    /**
     * Kept fixed at 1 so that serialized forms stay readable after compatible field changes;
     * changing it makes older serialized data unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 答题列表
     */
    private String teachingContentId;//动画ID
    private String currentid;//当前题目id
    private String userid;//用户id
    private String startTime;//开始做题时间
    private String endTime;//题目完成时间

    /**
     * Realm keeps one object per primary key value, so writing a second object with the same id
     * fails on a plain insert and replaces the stored object when an update-style copy is used.
     */
    @PrimaryKey
    private String id;//动画ID
    private String partaskid;//大任务id
    private String taskid;//任务id
    private String type;//任务类型
    private String seresult;//答案
    private int score;//得分


    public String getTeachingContentId() {
        return teachingContentId;
    }

    public void setTeachingContentId(String teachingContentId) {
        this.teachingContentId = teachingContentId;
    }
    /**
     * Field declarations are spread between the methods here; where a field is declared in the
     * class body has no effect on how it is accessed.
     */
    private String voicename;//录音文件名称

    public int getAvscore() {
        return avscore;
    }

    public void setAvscore(int avscore) {
        this.avscore = avscore;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private int avscore;//语音评测总得分
    /**
     * Starts at 0 on a new object; this class only stores the value, so the increment per reading
     * is done by the caller.
     */
    private int count;//每朗读一遍 + 1



    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getCurrentid() {
        return currentid;
    }

    public void setCurrentid(String currentid) {
        this.currentid = currentid;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPartaskid() {
        return partaskid;
    }

    public void setPartaskid(String partaskid) {
        this.partaskid = partaskid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getSeresult() {
        return seresult;
    }

    public void setSeresult(String seresult) {
        this.seresult = seresult;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getVoicename() {
        return voicename;
    }

    public void setVoicename(String voicename) {
        this.voicename = voicename;
    }
}
