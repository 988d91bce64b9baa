/*
 * Validates mobile numbers: a 1, then a digit from 3 to 9, then nine more digits.
 */
package com.jallemex.util;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    /**
     * 校验手机号：1开头的11位数字
     */
    public static boolean checkMobile(String mobile) {
        return Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }
}
