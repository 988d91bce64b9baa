/*
 * Holds a user's level number, the date it is valid until and a flag, exposed through getters
 * only.
 */
package com.jallemex.seven.invite.bean;

import java.util.Date;

public class IcanUserLevel {
    private int level;
    private Date validate;
    private int flag;

    public int getLevel() {
        return level;
    }

    public Date getValidate() {
        return validate;
    }

    public int getFlag() {
        return flag;
    }
}
