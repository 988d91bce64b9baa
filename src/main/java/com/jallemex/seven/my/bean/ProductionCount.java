/*
 * Counts for the user's completed works, which SelfSubmitTaskFragment fills with Gson from the
 * selfcountMap entry of a response; complateRate is kept as a String while the other three are
 * ints.
 */
package com.jallemex.seven.my.bean;

public class ProductionCount {
    private int  complateCount;
    private String  complateRate;

    private int  learnCount;

    private int  skilledTagCount;

    /**
     * Each int field reads 0 when the parsed data leaves it unset.
     */
    public int getSkilledTagCount() {
        return skilledTagCount;
    }

    public void setSkilledTagCount(int skilledTagCount) {
        this.skilledTagCount = skilledTagCount;
    }

    public int getLearnCount() {
        return learnCount;
    }

    public void setLearnCount(int learnCount) {
        this.learnCount = learnCount;
    }

    public String getComplateRate() {
        return complateRate;
    }

    public void setComplateRate(String complateRate) {
        this.complateRate = complateRate;
    }

    public int getComplateCount() {
        return complateCount;
    }

    public void setComplateCount(int complateCount) {
        this.complateCount = complateCount;
    }
}
