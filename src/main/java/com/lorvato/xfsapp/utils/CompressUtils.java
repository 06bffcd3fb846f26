/*
 * Compresses an image file with Luban while a loading dialog is shown, then hands the compressed
 * file to a caller-supplied listener. It also offers storage helpers split by Android version: a
 * file path under the shared Pictures directory before Android Q, and a MediaStore insert from Q
 * on. The dialog lives in one static field shared by all compress calls.
 */
package com.lorvato.xfsapp.utils;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lorvato.xfsapp.view.CustomProgressDialog;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CompressUtils {
    /**
     * Set in onStart and dismissed in onSuccess or onError; a second compress that starts before
     * the first finishes replaces this reference.
     */
    private static Dialog dialog;
    /**
     * Receives the file Luban produced; it is not called when compression fails.
     */
    public interface CompressListener {
        void compress(File compressFile);
    }

    public static void compress(File srcFile, Context context, CompressListener listener) {
        // Without a listener the result would go nowhere, so no compression or dialog is started.
        if (listener == null) {
            return;
        }
        // Below Android Q the File itself is loaded; from Q on only its path string goes to Luban.
        // Both branches otherwise use the same threshold and callbacks.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Luban.with(context)
                    .load(srcFile)
                    .ignoreBy(1024)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            dialog = CustomProgressDialog.createLoadingDialog(context, "正在压缩...");
                            if(!dialog.isShowing()){
                                dialog.show();
                            }
                        }
                        @Override
                        public void onSuccess(File file) {
                            // The listener runs before the dialog is dismissed, so the dialog is
                            // still showing while it works.
                            listener.compress(file);
                            if (dialog!=null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            if (dialog!=null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Failure shows a short toast with the exception text instead of
                            // calling the listener.
                            ToastUtil.showShortToast("压缩失败：" + e.toString());
                        }
                    }).launch();
        } else {
            Luban.with(context)
                    .load(srcFile.getPath())
                    .ignoreBy(1024)
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            dialog = CustomProgressDialog.createLoadingDialog(context, "正在压缩...");
                            if(!dialog.isShowing()){
                                dialog.show();
                            }
                        }

                        @Override
                        public void onSuccess(File file) {
                            listener.compress(file);
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (dialog!=null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            ToastUtil.showShortToast("压缩失败：" + e.toString());
                        }
                    }).launch();
        }
    }

    public static File getImageFileCache(String fileName) {
        // From Android Q on no direct file path is produced, so callers must handle null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        File storedFileDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "testAndroidQ" + File.separator + "images");
        if (!storedFileDir.exists()) {
            // The mkdirs result is not checked, and the returned File is only a path; no file is
            // created here.
            storedFileDir.mkdirs();
        }
        return new File(storedFileDir + File.separator + fileName);

    }

    /**
     * Registers a new image entry in MediaStore under a relative path and returns its content Uri,
     * or null below Android Q or when the path is empty; a fileType of "png" gives the MIME type
     * "image/png".
     */
    private static Uri insertImageFileIntoMediaStore(String fileName, String fileType, String storeFilePath, Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        if (TextUtils.isEmpty(storeFilePath)) {
            return null;
        }
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues mNewImageContentValues = new ContentValues();
        mNewImageContentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        mNewImageContentValues.put(MediaStore.Images.Media.DESCRIPTION, fileName);
        mNewImageContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/" + fileType);
        mNewImageContentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, storeFilePath);
        // insert can itself return null if the provider does not accept the row.
        return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mNewImageContentValues);
    }
}
