/*
 * Static helpers for blank checks, suffix trimming, URL scheme checks and the mapping from score
 * ids to grade letters to points. byIdToScoreType and toScore chain together: id "27" gives "B",
 * which gives 3 points, while an unknown id gives "-" and then 0.
 */
package com.lorvato.xfsapp.utils;

import android.widget.TextView;

/**
 * 字符串工具
 */
public class StringUtil {
    /**
     * null、空串或只含空白的值为空；TextView(含EditText)取其文字判断
     */
    public static boolean IsNullOrEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof TextView) {
            // getText returns a CharSequence, so the toString below works on the view's text and
            // not on the view object.
            value = ((TextView) value).getText();
        }
        return value.toString().trim().isEmpty();
    }

    /**
     * 去掉末尾的trimStr，如TrimEnd("1,2,", ",")得"1,2"
     */
    public static String TrimEnd(String str, String trimStr) {
        if (str == null || trimStr == null || trimStr.isEmpty()) {
            return str;
        }
        // The loop removes repeated suffixes: TrimEnd("1,,", ",") gives "1". The empty-trimStr
        // guard above keeps this loop from running forever, since every string ends with "".
        while (str.endsWith(trimStr)) {
            str = str.substring(0, str.length() - trimStr.length());
        }
        return str;
    }

    public static boolean isNetworkUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * 积分评定id转等级：26 A、27 B、28 C、29 D、30 重大建议，其余为"-"
     */
    public static String byIdToScoreType(String scoreId) {
        // A null id is switched as "" so that it falls to default, because switching on a null
        // String throws.
        switch (scoreId == null ? "" : scoreId) {
            case "26": return "A";
            case "27": return "B";
            case "28": return "C";
            case "29": return "D";
            case "30": return "重大建议";
            default: return "-";
        }
    }

    /**
     * 等级对应的积分：A 4、B 3、C 2、D 1、重大建议 10，其余为0
     */
    public static int toScore(String scoreType) {
        switch (scoreType == null ? "" : scoreType) {
            case "A": return 4;
            case "B": return 3;
            case "C": return 2;
            case "D": return 1;
            case "重大建议": return 10;
            default: return 0;
        }
    }
}
