/*
 * Immutable calendar cell whose three values are fixed by the constructor; date is only the day
 * number, with no month or year stored.
 */
package com.lorvato.xfsapp.model;

/**
 * 考勤日历的一格：日号、显示在日号下的考勤文字、是否属于当前月
 */
public class DateInfo {
    private int date;
    private String nongliDate;
    private boolean thisMonth;

    public DateInfo(int date, String nongliDate, boolean thisMonth) {
        this.date = date;
        this.nongliDate = nongliDate;
        this.thisMonth = thisMonth;
    }

    public int getDate() {
        return date;
    }

    public String getNongliDate() {
        return nongliDate;
    }

    public boolean isThisMonth() {
        return thisMonth;
    }
}
