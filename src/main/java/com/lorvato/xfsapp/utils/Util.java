/*
 * Device facts and request-building helpers. getParams seeds a map with the current user's code,
 * and getRequestBody serialises such a map to a JSON body with fastjson. The device methods read
 * the platform, while isFastClick and timeStamp2Date hand off to FastClickUtils and DateUtil.
 */
package com.lorvato.xfsapp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.lorvato.xfsapp.data.UserDef;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 设备与请求参数
 */
public class Util {
    /**
     * 报表接口的公共参数：当前用户编码
     */
    public static Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The shared static user code is read when this is called, so it reflects whoever is
        // logged in when the request is built.
        params.put("usercode", UserDef.fusercode);
        return params;
    }

    public static RequestBody getRequestBody(Map<String, String> params) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(params));
    }

    /**
     * 设备号，无权限读取IMEI时用ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMei(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw SecurityException when the phone-state permission is missing.
            // The catch logs it and leaves id null, so the ANDROID_ID fallback runs.
            id = tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            LogUtil.i("getIMei:" + e);
        }
        // A blank IMEI is treated like a missing one.
        if (StringUtil.IsNullOrEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        // ToString turns an id that is still null into "".
        return UnitUtil.ToString(id);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isFastClick() {
        return FastClickUtils.isFastClick();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Having no active network, or one that is not yet connected, counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * 毫秒时间戳转日期文字，format为空时用yyyy-MM-dd HH:mm:ss
     */
    public static String timeStamp2Date(String millis, String format) {
        // Blank millis give "". Otherwise the trimmed text is parsed as a long, so " 0 " formats
        // the epoch start.
        if (StringUtil.IsNullOrEmpty(millis)) {
            return "";
        }
        return new SimpleDateFormat(StringUtil.IsNullOrEmpty(format) ? DateUtil.DEFAULT_FORMAT : format, Locale.CHINA)
                .format(new Date(Long.parseLong(millis.trim())));
    }
}
