/*
 * Plain holder that pairs an id with raw recording source data and its sub-part sequence, all kept
 * as strings with no parsing.
 */
package com.jallemex.bean;

/**
 * 录音原始数据
 */

public class VoiceRequireInfo {
    private String id;//原始数据  id
    private String vrSource; //原始数据
    /**
     * Stored as one comma-separated string; splitting it into parts is left to the caller, and
     * null stays null.
     */
    private String seqencing;//子分布  以逗号分开的

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVrSource() {
        return vrSource;
    }

    public void setVrSource(String vrSource) {
        this.vrSource = vrSource;
    }

    public String getSeqencing() {
        return seqencing;
    }

    public void setSeqencing(String seqencing) {
        this.seqencing = seqencing;
    }
}
