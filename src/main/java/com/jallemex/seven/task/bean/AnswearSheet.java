/*
 * Serializable answer entry with a sort position that defaults to 0 and a score that is null when
 * absent.
 */
package com.jallemex.seven.task.bean;

import java.io.Serializable;

public class AnswearSheet implements Serializable {
    private static final long serialVersionUID = 1L;
    private int sort;
    private Integer score;

    public int getSort() {
        return sort;
    }

    public Integer getScore() {
        return score;
    }
}
