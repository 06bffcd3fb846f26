/*
 * Shows a dialog of NumberPicker wheels for year, month, day and, optionally, hour and minute,
 * bounded by a start and an end time. The constructor parses the bounds. show clamps the initial
 * time, builds the wheels and wires year and month changes to refreshRange, which narrows the
 * month and day ranges. On confirm, result rebuilds the time, clamps it again and passes it to the
 * ResultHandler. setIsLoop and showSpecificTime take effect only on the next show.
 */
package com.lorvato.xfsapp.utils.datapicker;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择框：年/月/日（可选时/分）滚轮，限定在起止时间之间，确定后以 "yyyy-MM-dd HH:mm" 回调
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    private final Context context;
    private final ResultHandler handler;
    /**
     * Both bounds start at the current time, and a bound whose text fails to parse keeps that
     * value.
     */
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private boolean loop = true;
    private boolean specificTime = true;
    private NumberPicker year, month, day, hour, minute;

    /**
     * @param startDate 最早可选时间，"yyyy-MM-dd HH:mm"
     * @param endDate   最晚可选时间，"yyyy-MM-dd HH:mm"
     */
    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        parse(startDate, start);
        parse(endDate, end);
    }

    /** 滚轮是否循环滚动 */
    public void setIsLoop(boolean isLoop) {
        this.loop = isLoop;
    }

    /** 是否显示时、分 */
    public void showSpecificTime(boolean show) {
        this.specificTime = show;
    }

    /** 以 time 为初始选中时间弹出选择框 */
    public void show(String time) {
        Calendar selected = Calendar.getInstance();
        parse(time, selected);
        // An initial time outside the bounds is moved to the nearest bound so the wheels start on
        // a valid value. Unparseable text leaves the current time, which is clamped the same way.
        if (selected.before(start)) {
            selected.setTimeInMillis(start.getTimeInMillis());
        } else if (selected.after(end)) {
            selected.setTimeInMillis(end.getTimeInMillis());
        }

        LinearLayout layout = new LinearLayout(context);
        year = addPicker(layout, start.get(Calendar.YEAR), end.get(Calendar.YEAR), selected.get(Calendar.YEAR));
        // Calendar months are 0-based, so one is added for the 1-12 wheel. Month and day start at
        // their widest range, and refreshRange narrows them.
        month = addPicker(layout, 1, 12, selected.get(Calendar.MONTH) + 1);
        day = addPicker(layout, 1, 31, selected.get(Calendar.DAY_OF_MONTH));
        if (specificTime) {
            hour = addPicker(layout, 0, 23, selected.get(Calendar.HOUR_OF_DAY));
            minute = addPicker(layout, 0, 59, selected.get(Calendar.MINUTE));
        }
        // Only year and month changes alter the valid ranges, so day, hour and minute need no
        // listener.
        year.setOnValueChangedListener((picker, oldVal, newVal) -> refreshRange());
        month.setOnValueChangedListener((picker, oldVal, newVal) -> refreshRange());
        // Run once before showing, so the first view already respects the bounds.
        refreshRange();

        new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> handler.handle(result()))
                .show();
    }

    private NumberPicker addPicker(LinearLayout layout, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(loop);
        layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** 按所选年、月限定月、日的范围 */
    private void refreshRange() {
        int y = year.getValue();
        boolean startYear = y == start.get(Calendar.YEAR);
        boolean endYear = y == end.get(Calendar.YEAR);
        // Months are limited only in a boundary year. With a start of 2020-03 and an end of
        // 2021-06, year 2020 allows 3-12, year 2021 allows 1-6, and any year between allows 1-12.
        setRange(month, startYear ? start.get(Calendar.MONTH) + 1 : 1, endYear ? end.get(Calendar.MONTH) + 1 : 12);
        int m = month.getValue();
        // first is the 1st of the chosen month and is used only for that month's length: February
        // 2024 gives 29, and February 2023 gives 28.
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(y, m - 1, 1);
        boolean startMonth = startYear && m == start.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && m == end.get(Calendar.MONTH) + 1;
        // A bound limits the days only when both its year and its month match. Otherwise the
        // month's actual length caps the wheel, so a 31 left over from March becomes 30 in April.
        setRange(day, startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? end.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void setRange(NumberPicker picker, int min, int max) {
        int value = picker.getValue();
        // 先放开下限，避免新下限高于旧上限
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setMinValue(min);
        // The old value is clamped into the new range, so 31 in a 1-28 range becomes 28.
        picker.setValue(Math.max(min, Math.min(max, value)));
        // The wrap setting is applied again because changing the minimum or maximum resets it.
        picker.setWrapSelectorWheel(loop);
    }

    /** 所选时间，超出起止范围时取边界 */
    private String result() {
        Calendar c = Calendar.getInstance();
        // clear zeroes seconds and milliseconds, so the comparison and the output use whole
        // minutes.
        c.clear();
        // Without the time wheels the result is midnight. On the start day this can fall before
        // the start time, and the clamp below then lifts it to the start.
        c.set(year.getValue(), month.getValue() - 1, day.getValue(),
                specificTime ? hour.getValue() : 0, specificTime ? minute.getValue() : 0);
        // The wheels limit only the date, so an hour or minute on a boundary day can still pass a
        // bound, for example 08:00 on a start day that begins at 09:30. This clamp covers that
        // case.
        if (c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        } else if (c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
        return new SimpleDateFormat(FORMAT, Locale.CHINA).format(c.getTime());
    }

    private static void parse(String time, Calendar calendar) {
        try {
            // Unparseable text leaves the calendar unchanged.
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time));
        } catch (ParseException ignored) {
        }
    }
}
