/*
 * Reads display metrics through the application Resources from App.
 */
package com.lorvato.xfsapp.utils;

import android.content.res.Resources;

import com.lorvato.xfsapp.App;

/**
 * 界面尺寸与资源
 */
public class UIUtils {
    public static Resources getResources() {
        return App.resources();
    }

    public static int dip2px(int dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5
        // + 0.5, which gives 28px.
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }
}
