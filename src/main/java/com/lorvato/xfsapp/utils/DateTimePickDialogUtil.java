/*
 * Shows a dialog with a date picker and a 24-hour time picker, both preset from initDateTime
 * parsed with dateformat, or from the current time when that gives null. The positive button
 * writes the chosen minute back to the EditText. Reading and writing both use dateformat, so the
 * written text can serve as the next initial text.
 */
package com.lorvato.xfsapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间选择对话框：从初始文字(dateformat格式，空时为当前时间)开始选，确定后按dateformat写回输入框
 */
public class DateTimePickDialogUtil {
    public static final String dateformat = "yyyy-MM-dd HH:mm";

    private final Activity activity;
    private final String initDateTime;

    public DateTimePickDialogUtil(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public void dateTimePicKDialog(final EditText inputDate) {
        Calendar calendar = Calendar.getInstance();
        // The parse result may be null; the calendar then keeps the current time.
        Date init = StringUtil.IsNullOrEmpty(initDateTime) ? null : UnitUtil.ToJavaTime(initDateTime, dateformat);
        if (init != null) {
            calendar.setTime(init);
        }
        final DatePicker datePicker = new DatePicker(activity);
        // Calendar months start at 0, as DatePicker expects, so no conversion is needed here or in
        // the button handler.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        final TimePicker timePicker = new TimePicker(activity);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(datePicker);
        layout.addView(timePicker);
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(layout);

        new AlertDialog.Builder(activity)
                .setTitle(initDateTime)
                .setView(scrollView)
                .setPositiveButton("设置", (dialog, which) -> {
                    Calendar c = Calendar.getInstance();
                    // Seconds are set to 0; picked month index 2, day 5 at 9:07 is written as
                    // ...-03-05 09:07.
                    c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                    inputDate.setText(DateUtil.toDate(dateformat, c.getTime()));
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
