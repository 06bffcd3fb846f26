/*
 * Shows a short or long toast with the application context from App, so callers need no Context of
 * their own.
 */
package com.lorvato.xfsapp.utils;

import android.widget.Toast;

import com.lorvato.xfsapp.App;

/**
 * Toast提示
 */
public class ToastUtil {
    public static void showShortToast(String msg) {
        Toast.makeText(App.context(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(App.context(), msg, Toast.LENGTH_LONG).show();
    }
}
