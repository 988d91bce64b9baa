/*
 * Plain data holder for a user's values: realname, avar and userAvar, banji, school and school
 * code, VIP and cash status, points and level name, unfinished task count and a daily chapter with
 * its status. It has only getters and setters, no validation, and is not a Realm model. Primitive
 * fields default to false or 0 when never set, while the boxed gameFlag and the strings and date
 * default to null.
 */
package com.jallemex.bean;

import java.util.Date;

public class HomeUser  {

    private String realname;

    private String avar;

	/**
	 * - true 评价了某个任务  - false 没有评价某个任务
	 */
	private boolean evaluate;

	/**
	 * - true 评价学生了  - false 没有评价学生
	 */
	private boolean userEvaluate;

    private String banji;

    private String brandName;

    private String school;

    /**
     * The getter and setter hand out the same Date object, so changing it afterwards changes this
     * field.
     */
    private Date createDate;

	private boolean cashStatus; // 是否提现

	private String schoolcode;

	/**
	 * Primitive, so it defaults to false; the boolean and the Boolean setter both write it.
	 */
	private boolean vipUser;

	/**
	 * Boxed Integer, so it is null until set.
	 */
	private Integer gameFlag;

	/**
	 * 会员到期日期
	 */
	private String vipDate;

	/**
	 * 学校vip到期日期
	 */
	private String schoolVipDate;


	/**
	 * Boxed view of the same primitive field isCashStatus reads; it is never null.
	 */
	public Boolean getCashStatus() {
		return cashStatus;
	}

	public boolean isCashStatus() {
		return cashStatus;
	}

	public void setCashStatus(boolean cashStatus) {
		this.cashStatus = cashStatus;
	}

	public String getVipDate() {
		return vipDate;
	}

	public void setVipDate(String vipDate) {
		this.vipDate = vipDate;
	}

	public String getSchoolVipDate() {
		return schoolVipDate;
	}

	public void setSchoolVipDate(String schoolVipDate) {
		this.schoolVipDate = schoolVipDate;
	}

	public boolean isUserEvaluate() {
		return userEvaluate;
	}

	public void setUserEvaluate(boolean userEvaluate) {
		this.userEvaluate = userEvaluate;
	}

	public Integer getGameFlag() {
		return gameFlag;
	}

	public void setGameFlag(Integer gameFlag) {
		this.gameFlag = gameFlag;
	}



	public boolean isVipUser() {
		return vipUser;
	}

	public void setVipUser(boolean vipUser) {
		this.vipUser = vipUser;
	}

	public String getSchoolcode() {
		return schoolcode;
	}

	public void setSchoolcode(String schoolcode) {
		this.schoolcode = schoolcode;
	}

	/**
	 * Boxed view of vipUser; it is never null because the field is primitive.
	 */
	public Boolean getVipUser() {
		return vipUser;
	}

	/**
	 * Unboxes its argument, so passing null throws a NullPointerException.
	 */
	public void setVipUser(Boolean vipUser) {
		this.vipUser = vipUser;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public boolean isEvaluate() {
		return evaluate;
	}

	public void setEvaluate(boolean evaluate) {
		this.evaluate = evaluate;
	}

	/**
	 * Primitive count, so it reads 0 when never set.
	 */
	private int learnCount;

    public int getLearnCount() {
        return learnCount;
    }

    public void setLearnCount(int learnCount) {
        this.learnCount = learnCount;
    }


    /**
     * A separate field from avar; getAvar and getUserAvar read different values.
     */
    private String userAvar;

    public String getUserAvar() {
        return userAvar;
    }

    public void setUserAvar(String userAvar) {
        this.userAvar = userAvar;
    }

    public String getBanji() {
        return banji;
    }

    public void setBanji(String banji) {
        this.banji = banji;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvar() {
        return avar;
    }

    public void setAvar(String avar) {
        this.avar = avar;
    }
	private int noComplateSum; // 未完成的课程任务数

	public int getNoComplateSum() {
		return noComplateSum;
	}

	public void setNoComplateSum(int noComplateSum) {
		this.noComplateSum = noComplateSum;
	}

	/**
	 * Primitive, so it reads 0 when never set.
	 */
	private int integralAmount;
	/**
	 * 等级名字
	 */
	private String levelname;

	public int getIntegralAmount() {
		return integralAmount;
	}

	public void setIntegralAmount(int integralAmount) {
		this.integralAmount = integralAmount;
	}

	public String getLevelname() {
		return levelname;
	}

	public void setLevelname(String levelname) {
		this.levelname = levelname;
	}

	/**
	 * Stored as given together with dayStatus, dayChapterCover and dayChaterName; nothing here
	 * checks that they agree.
	 */
	private String chapterId;
	/**
	 * 每日挑战章节status
	 */
	private int dayStatus;

	private String dayChapterCover;

	private String dayChaterName;

	private String typeId;

	private String complateStudentId;

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public int getDayStatus() {
		return dayStatus;
	}

	public void setDayStatus(int dayStatus) {
		this.dayStatus = dayStatus;
	}

	public String getDayChapterCover() {
		return dayChapterCover;
	}

	public void setDayChapterCover(String dayChapterCover) {
		this.dayChapterCover = dayChapterCover;
	}

	public String getDayChaterName() {
		return dayChaterName;
	}

	public void setDayChaterName(String dayChaterName) {
		this.dayChaterName = dayChaterName;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getComplateStudentId() {
		return complateStudentId;
	}

	public void setComplateStudentId(String complateStudentId) {
		this.complateStudentId = complateStudentId;
	}
}
