/*
 * Gregorian date helpers for laying out a month: a leap-year test, the day count of a 1-based
 * month, and the weekday of the 1st of a 0-based month.
 */
package com.jallemex.view.dateUtil;

import java.util.Calendar;

/**
 * 日历计算：闰年、某月天数、某月1日是星期几
 */
public class SpecialCalendar {

    public boolean isLeapYear(int year) {
        // Divisible by 4 but not by 100, or divisible by 400: 2000 and 2024 are leap years, 1900
        // is not.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * @param month 1~12
     */
    public int getDaysOfMonth(boolean isLeapYear, int month) {
        switch (month) {
            case 2:
                return isLeapYear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * 某月1日是星期几，0 为星期日
     *
     * @param month 与 Calendar.MONTH 相同，0~11
     */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
