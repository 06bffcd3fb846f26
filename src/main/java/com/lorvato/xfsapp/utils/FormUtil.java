/*
 * Collects small UI helpers: toasts, spinner selection by text, tab text coloring, reading and
 * saving hour and minute numbers from text, showing server text with real line breaks, and the
 * notification sound.
 */
package com.lorvato.xfsapp.utils;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvato.xfsapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 界面公用方法
 */
public class FormUtil {
    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast_long(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 选中下拉框中文字为value的项，没有时不变
     */
    public static void setSpinnerItemSelectedByValue(Spinner spinner, String value) {
        SpinnerAdapter adapter = spinner.getAdapter();
        if (adapter == null || value == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared by their String.valueOf text, and the first match is selected.
            if (value.equals(String.valueOf(adapter.getItem(i)))) {
                spinner.setSelection(i, true);
                return;
            }
        }
    }

    /**
     * 选中的页签文字高亮，其他置灰
     */
    public static void updateTab(TabActivity activity, TabHost tabHost) {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View view = tabHost.getTabWidget().getChildAt(i);
            TextView textView = view.findViewById(R.id.textview);
            // Tab views without R.id.textview are skipped.
            if (textView == null) {
                continue;
            }
            // The current tab gets integration_ori and every other tab gets white.
            textView.setTextColor(activity.getResources().getColor(
                    tabHost.getCurrentTab() == i ? R.color.integration_ori : R.color.white));
        }
    }

    /**
     * 取出文字中的数字作为时分：如"8时30分17时0分"或"8,30,17,0"得{8,30,17,0}，不足补0
     */
    public static int[] gettimes(String text) {
        int[] times = new int[4];
        if (text == null) {
            return times;
        }
        Matcher m = Pattern.compile("\\d+").matcher(text);
        // At most four numbers are read; missing ones stay 0 and extra ones are ignored, so
        // "8时30分" gives {8,30,0,0}. A digit run too long for an int makes parseInt throw
        // NumberFormatException.
        for (int i = 0; i < times.length && m.find(); i++) {
            times[i] = Integer.parseInt(m.group());
        }
        return times;
    }

    /**
     * 把文字中的数字用逗号连接保存，如"8时30分17时0分"得"8,30,17,0"
     */
    public static String gettimestr(String text) {
        List<String> parts = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(text == null ? "" : text);
        while (m.find()) {
            // Parsing and printing again drops leading zeros, so "08时05分" becomes "8,5"; text
            // without digits gives an empty string.
            parts.add(String.valueOf(Integer.parseInt(m.group())));
        }
        return String.join(",", parts);
    }

    /**
     * 显示服务端文字，其中的\n换行
     */
    public static void autoText(TextView textView, String text) {
        // The first replace turns the two characters backslash and n into a real line break; the
        // second turns CRLF into LF.
        textView.setText(UnitUtil.ToString(text).replace("\\n", "\n").replace("\r\n", "\n"));
    }

    /**
     * 同autoText，段落之间空一行
     */
    public static void autoSplitText(TextView textView, String text) {
        // Every run of line breaks becomes exactly two, so three breaks between paragraphs show as
        // one blank line; a CRLF becomes CR followed by two LF here, which autoText then turns
        // into two LF.
        autoText(textView, UnitUtil.ToString(text).replace("\\n", "\n").replaceAll("\n+", "\n\n"));
    }

    /**
     * 播放系统默认提示音
     */
    public static void playDefault(Activity activity) {
        try {
            Ringtone ringtone = RingtoneManager.getRingtone(activity,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // getRingtone can return null when the sound cannot be loaded, and any exception is
            // only logged.
            if (ringtone != null) {
                ringtone.play();
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }
}
