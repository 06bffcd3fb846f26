/*
 * Writes info and error lines under one tag, only while App.DEBUG is true.
 */
package com.lorvato.xfsapp.utils;

import android.util.Log;

import com.lorvato.xfsapp.App;

/**
 * 日志，App.DEBUG为true时输出
 */
public class LogUtil {
    private static final String TAG = "xfsapp";

    public static void i(String msg) {
        if (App.DEBUG) {
            // Concatenating with "" turns a null message into the text null.
            Log.i(TAG, "" + msg);
        }
    }

    public static void e(String msg) {
        if (App.DEBUG) {
            Log.e(TAG, "" + msg);
        }
    }
}
