/*
 * Builds an update notice without comparing versions itself. The caller passes the server's
 * version and decides when to call showNoticeDialog, which shows that version beside the installed
 * versionName in a dialog whose button only closes it.
 */
package com.lorvato.xfsapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 版本检查：服务端版本与本机不同时提示更新
 */
public class UpdateManager {
    private final Activity mActivity;
    private final String mServerVersion;

    public UpdateManager(Activity activity, String serverVersion) {
        mActivity = activity;
        mServerVersion = serverVersion;
    }

    /**
     * 本机版本名(manifest的versionName)
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the version is left blank in the message instead of throwing.
            return "";
        }
    }

    public void showNoticeDialog() {
        new AlertDialog.Builder(mActivity)
                .setTitle("软件版本更新")
                .setMessage("发现新版本" + mServerVersion + "，当前版本" + getVersionName(mActivity) + "，请更新后再登录")
                .setPositiveButton("确定", null)
                .show();
    }
}
