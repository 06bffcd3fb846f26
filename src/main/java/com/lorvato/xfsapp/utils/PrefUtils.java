/*
 * String-typed wrappers over SPUtils.put and SPUtils.get.
 */
package com.lorvato.xfsapp.utils;

import android.content.Context;

/**
 * 字符串配置的存取，与SPUtils共用一个文件
 */
public class PrefUtils {
    public static void saveString(Context context, String key, String value) {
        SPUtils.put(context, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        // A String or null default makes SPUtils.get read with getString, so the cast holds; a key
        // stored as another type fails there.
        return (String) SPUtils.get(context, key, defValue);
    }
}
