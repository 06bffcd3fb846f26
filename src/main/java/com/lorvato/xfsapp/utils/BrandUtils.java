/*
 * Tells whether the device manufacturer string matches one of three makers, ignoring letter case.
 */
package com.lorvato.xfsapp.utils;

public class BrandUtils {
    public static boolean isMIUI() {
        return "xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    public static boolean isOPPO() {
        return "oppo".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

    public static boolean isVIVO() {
        return "vivo".equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }

}
