/*
 * One cash log entry with an amount and a time; both getters return null until the fields are
 * filled.
 */
package com.jallemex.seven.my.bean;

import java.math.BigDecimal;
import java.util.Date;

public class IcanCashLog {
    private BigDecimal amount;
    private Date ctime;

    public BigDecimal getAmount() {
        return amount;
    }

    public Date getCtime() {
        return ctime;
    }
}
