/*
 * Read-only day entry whose date and state are both plain strings, with no parsing done here.
 */
package com.lorvato.xfsapp.model;

/**
 * 月考勤的一天：日期(yyyy-MM-dd)与当天的考勤情况(出勤、公出、事假、旷工等)
 */
public class AttendMonthViewItem {
    private String fdate;
    private String fstate;

    public String getFdate() {
        return fdate;
    }

    public String getFstate() {
        return fstate;
    }
}
