/*
 * Plain data holder for one user's profile summary: release, excellent and gold-coin counts, a
 * share count kept as a String, an icanLevel, the current and next GradeLevel, a list of
 * CollectionThemeList entries, a VIP flag and a visTranslate flag. Its accessors only read and
 * write fields, with no checks or derived values.
 */
package com.jallemex.seven.my.bean;

import com.jallemex.seven.books.bean.CollectionThemeList;

import java.util.List;

public class MyBean {

    /**
     * These three counts are primitive ints and read 0 until set, while icanLevel and visTranslate
     * are boxed and read null.
     */
    private int releaseSum;
    private int excellentSum;
    private int goldCoin;
    private String shareSum;
    private Integer icanLevel;
    private GradeLevel gradeLevel;
    private GradeLevel nextGradeLevel;
    /**
     * The setter stores the given list reference as is, so the getter returns that same list.
     */
    private List<CollectionThemeList> collectionList;
    private Boolean visTranslate;

    public Integer getIcanLevel() {
        return icanLevel;
    }

    public void setIcanLevel(Integer icanLevel) {
        this.icanLevel = icanLevel;
    }

    /**
     * 是否vip用户
     */
    private boolean vipUser;

    public boolean isVipUser() {
        return vipUser;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }

    /**
     * This second accessor pair reads and writes the same primitive vipUser field as isVipUser and
     * setVipUser(boolean), so a value set through either pair is seen by both; the getter boxes
     * the stored value.
     */
    public Boolean getVipUser() {
        return vipUser;
    }

    public void setVipUser(Boolean vipUser) {
        this.vipUser = vipUser;
    }

    public List<CollectionThemeList> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<CollectionThemeList> collectionList) {
        this.collectionList = collectionList;
    }

    public int getReleaseSum() {
        return releaseSum;
    }

    public void setReleaseSum(int releaseSum) {
        this.releaseSum = releaseSum;
    }

    public int getExcellentSum() {
        return excellentSum;
    }

    public void setExcellentSum(int excellentSum) {
        this.excellentSum = excellentSum;
    }

    public int getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(int goldCoin) {
        this.goldCoin = goldCoin;
    }

    public String getShareSum() {
        return shareSum;
    }

    public void setShareSum(String shareSum) {
        this.shareSum = shareSum;
    }

    public GradeLevel getGradeLevel() {
        return gradeLevel;
    }

    public void setGradeLevel(GradeLevel gradeLevel) {
        this.gradeLevel = gradeLevel;
    }

    public GradeLevel getNextGradeLevel() {
        return nextGradeLevel;
    }

    public void setNextGradeLevel(GradeLevel nextGradeLevel) {
        this.nextGradeLevel = nextGradeLevel;
    }

    public Boolean getVisTranslate() {
        return visTranslate;
    }

    public void setVisTranslate(Boolean visTranslate) {
        this.visTranslate = visTranslate;
    }
}
