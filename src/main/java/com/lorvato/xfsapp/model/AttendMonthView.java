/*
 * Pairs a summary string with a list of AttendMonthViewItem records, filled either through the
 * empty constructor plus setters or through the two-argument constructor.
 */
package com.lorvato.xfsapp.model;

import java.util.List;

public class AttendMonthView {

    private String attendanceSum;
    private List<AttendMonthViewItem> records;

    public AttendMonthView() {
    }

    public AttendMonthView(String attendanceSum, List<AttendMonthViewItem> records) {
        // Stores the caller's list reference as given, so later changes to that list show through
        // getRecords.
        this.attendanceSum = attendanceSum;
        this.records = records;
    }

    public String getAttendanceSum() {
        return attendanceSum;
    }

    public void setAttendanceSum(String attendanceSum) {
        this.attendanceSum = attendanceSum;
    }

    public List<AttendMonthViewItem> getRecords() {
        return records;
    }

    public void setRecords(List<AttendMonthViewItem> records) {
        this.records = records;
    }
}
