/*
 * One membership card with an id, a name, both prices and a day count, read only through getters.
 */
package com.jallemex.seven.pay.bean;

import java.math.BigDecimal;

/**
 * 会员卡
 */
public class MemberDetail {
    private String id;
    private String name;
    private BigDecimal costPrice;//原价
    private BigDecimal salePrice;//售价
    /**
     * This is an Integer rather than an int, so an absent day count is null, and unboxing it would
     * throw.
     */
    private Integer memberDay;//天数

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getCostPrice() {
        return costPrice;
    }

    public BigDecimal getSalePrice() {
        return salePrice;
    }

    public Integer getMemberDay() {
        return memberDay;
    }
}
