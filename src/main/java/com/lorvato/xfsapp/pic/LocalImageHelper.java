/*
 * Process-wide holder of the application context that creates and remembers camera output paths;
 * init must run first, because getInstance returns null until then.
 */
package com.lorvato.xfsapp.pic;

import android.content.Context;

import java.io.File;

/**
 * 本地图片帮助类：初始化后提供相机拍照的保存路径
 */
public class LocalImageHelper {
    /** 是否已初始化 */
    public static boolean isInit = false;
    private static LocalImageHelper instance;

    private final Context context;
    private String cameraImgPath;

    private LocalImageHelper(Context context) {
        // Keeping only the application context means the singleton never holds on to a passed
        // Activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized void init(Context context) {
        // Calling init again replaces the instance and drops any path stored by setCameraImgPath.
        instance = new LocalImageHelper(context);
        isInit = true;
    }

    public static LocalImageHelper getInstance() {
        return instance;
    }

    /**
     * 生成新的相机图片路径（应用的外部缓存目录，无外部存储时用内部缓存目录），并记下它
     */
    public String setCameraImgPath() {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // A millisecond timestamp keeps the names apart, e.g. IMG_123.jpg at time 123; the path is
        // stored so getCameraImgPath can return it after the camera returns.
        cameraImgPath = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        return cameraImgPath;
    }

    /** 最近一次拍照的图片路径 */
    public String getCameraImgPath() {
        return cameraImgPath;
    }
}
