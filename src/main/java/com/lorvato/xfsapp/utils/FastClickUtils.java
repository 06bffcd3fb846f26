/*
 * Keeps one app-wide last-click time, so clicks on any two controls within 500 ms count as fast.
 */
package com.lorvato.xfsapp.utils;

/**
 * 防止连续点击：两次点击间隔不足MIN_DELAY_TIME毫秒时视为连击
 */
public class FastClickUtils {
    private static final int MIN_DELAY_TIME = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_DELAY_TIME;
        if (!fast) {
            // Only accepted clicks move the clock: clicks at 1000, 1300 and 1600 ms give false,
            // true, false.
            lastClickTime = now;
        }
        return fast;
    }

    public static boolean isAllowClick() {
        return !isFastClick();
    }
}
