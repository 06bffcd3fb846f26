/*
 * Picks the app's cache folder, decodes Base64 file content and writes bytes to files; the write
 * and copy helpers log any exception and return false instead of throwing.
 */
package com.lorvato.xfsapp.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件缓存目录与导出文件
 */
public class FileUtil {
    /**
     * 应用的缓存目录：外部存储可用时用外部缓存，否则用内部缓存
     */
    public static String getDiskCachePath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even while storage is mounted, so the internal cache
        // is the fallback in both cases.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getPath();
    }

    /**
     * 服务端以Base64传回的文件内容
     */
    public static byte[] decode(String text) {
        // Malformed input makes Base64.decode throw IllegalArgumentException, which reaches the
        // caller.
        return Base64.decode(text, Base64.DEFAULT);
    }

    /**
     * 把文件内容写到外部存储根目录下的fileName，已有同名文件时覆盖
     */
    public static boolean createFileWithByte(byte[] bytes, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (Exception e) {
            LogUtil.e("createFileWithByte:" + e);
            return false;
        }
    }

    /**
     * 复制文件内容到target，已有同名文件时覆盖
     */
    public static boolean copy(File source, File target) {
        // Both streams are closed by try-with-resources even when copying fails part way, which
        // leaves a partial target.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                // Only len bytes are written, since the last read usually fills the buffer only
                // partly.
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            LogUtil.e("copy:" + e);
            return false;
        }
    }
}
