/*
 * Formats dates and reads calendar fields through java.util.Calendar in the default time zone;
 * getDiffDays counts calendar days by comparing the midnights of both dates.
 */
package com.lorvato.xfsapp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 按format格式化日期，format为空时用yyyy-MM-dd HH:mm:ss，date为null时为""
     */
    public static String toDate(String format, Date date) {
        if (date == null) {
            return "";
        }
        // A new SimpleDateFormat on each call, since its instances must not be shared across
        // threads; Locale.CHINA keeps the output independent of the device locale.
        return new SimpleDateFormat(StringUtil.IsNullOrEmpty(format) ? DEFAULT_FORMAT : format, Locale.CHINA).format(date);
    }

    /**
     * 当前时间按format格式化
     */
    public static String toTime(String format) {
        return toDate(format, getCurrentDate());
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    public static boolean isempty(Date date) {
        return date == null;
    }

    public static int getYear(Date date) {
        return get(date, Calendar.YEAR);
    }

    /**
     * 月份从0开始，调用方都直接交给DatePickerDialog
     */
    public static int getMonth(Date date) {
        return get(date, Calendar.MONTH);
    }

    public static int getDay(Date date) {
        return get(date, Calendar.DAY_OF_MONTH);
    }

    /**
     * 两个日期相差的天数(按日历日，end-start)
     */
    public static double getDiffDays(Date start, Date end) {
        if (start == null || end == null) {
            return 0;
        }
        // Rounding absorbs 23- or 25-hour days from daylight saving shifts; 23:00 on one day to
        // 01:00 the next gives 1, and an end before the start gives a negative count.
        return Math.round((dayStart(end) - dayStart(start)) / (24 * 3600 * 1000.0));
    }

    private static long dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static int get(Date date, int field) {
        Calendar c = Calendar.getInstance();
        // No null check here, so getYear, getMonth and getDay need a non-null date.
        c.setTime(date);
        return c.get(field);
    }
}
