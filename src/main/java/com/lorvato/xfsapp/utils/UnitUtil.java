package com.lorvato.xfsapp.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务端返回值的类型转换；空值转为""、0或null，不抛异常(ToAotoJavaTime除外)
 */
public class UnitUtil {
    /**
     * The patterns are tried in this order. DateFormat.parse accepts a match of the leading text,
     * so the longer patterns must come first; otherwise "yyyy-MM-dd" would take "2020-05-01 12:30"
     * and drop the time.
     */
    private static final String[] DATE_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm",
            "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd"};

    public static String ToString(Object value) {
        return value == null ? "" : value.toString();
    }

    public static String ToString_(Object value) {
        return ToString(value).trim();
    }

    public static int ToInt(Object value) {
        // intValue truncates toward zero, so 3.9 gives 3 and -3.9 gives -3.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return ToDouble(value).intValue();
    }

    public static Double ToDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            // ToString turns null into "", which parseDouble rejects, so null also ends up as 0.
            return Double.parseDouble(ToString(value).trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    /**
     * true/"true"为1，false/"false"为0，数字取其整数值
     */
    public static int BoolToInt(Object value) {
        String s = ToString(value).trim();
        if ("true".equalsIgnoreCase(s)) {
            return 1;
        }
        if ("false".equalsIgnoreCase(s)) {
            return 0;
        }
        return ToInt(value);
    }

    /**
     * 四舍五入保留scale位小数
     */
    public static double ToScale(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return 0;
        }
        // Going through Double.toString avoids the exact binary expansion of the double. Here
        // 2.675 rounds to 2.68, whereas new BigDecimal(2.675) would round to 2.67. NaN and
        // infinity return 0 above because they cannot become a BigDecimal.
        return new BigDecimal(Double.toString(value)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String formatDouble(double value, int scale) {
        // The value is rounded once by ToScale; setScale then only pads the text, so
        // formatDouble(1.5, 2) gives "1.50". toPlainString keeps very large or very small values
        // out of exponent notation.
        return new BigDecimal(Double.toString(ToScale(value, scale))).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 日期文字只取前10位(年月日)，如"2020-05-01 12:30:00"得"2020-05-01"
     */
    public static String get10Date(String value) {
        String s = ToString(value);
        // Text of 10 characters or fewer comes back unchanged, and null comes back as "".
        return s.length() > 10 ? s.substring(0, 10) : s;
    }

    /**
     * 识别常见的日期写法(含毫秒时间戳和/Date(ms)/)，空值为null，无法识别时抛出IllegalArgumentException
     */
    public static Date ToAotoJavaTime(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        String s = value.toString().trim();
        if (s.isEmpty()) {
            return null;
        }
        if (s.startsWith("/Date(")) {
            // Keeps the digits between "/Date(" and the first ')' and strips a trailing four-digit
            // offset, so "/Date(123456789000+0800)/" gives "123456789000".
            s = s.substring(6, s.indexOf(')')).replaceAll("[+-]\\d{4}$", "");
        }
        // Nine or more digits, optionally negative, are read as epoch milliseconds. Shorter digit
        // strings fall through to the patterns.
        if (s.matches("-?\\d{9,}")) {
            return new Date(Long.parseLong(s));
        }
        for (String format : DATE_FORMATS) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
                // Parsing is non-lenient, so an out-of-range field such as month 13 fails and the
                // next pattern is tried instead of rolling the date over.
                sdf.setLenient(false);
                return sdf.parse(s);
            } catch (ParseException ignored) {
            }
        }
        // This line is reached only when every pattern has failed.
        throw new IllegalArgumentException("日期格式错误:" + s);
    }

    public static Date ToAotoNoEroorJavaTime(Object value) {
        try {
            return ToAotoJavaTime(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static Date ToJavaDate(CharSequence value) {
        return ToAotoNoEroorJavaTime(value == null ? null : value.toString());
    }

    public static Date ToJavaTime(String value, String format) {
        try {
            // Parses leniently with the caller's pattern. Any failure, including a null value or a
            // bad pattern, falls back to automatic recognition, so the result is a Date or null.
            return new SimpleDateFormat(format, Locale.CHINA).parse(value);
        } catch (Exception e) {
            return ToAotoNoEroorJavaTime(value);
        }
    }

    /**
     * 日期文字转毫秒时间戳，空值为"0"
     */
    public static String dateToStamp(String value) {
        Date date = ToAotoNoEroorJavaTime(value);
        // An unrecognised value gives "0", the same as an empty one.
        return String.valueOf(date == null ? 0 : date.getTime());
    }

    /**
     * 毫秒时间戳转"yyyy-MM-dd"，其他写法按日期识别
     */
    public static String stampToDate(String value) {
        Date date = ToAotoNoEroorJavaTime(value);
        // Digit strings of nine or more characters are read as epoch milliseconds by
        // ToAotoJavaTime. Unrecognised text gives "".
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
