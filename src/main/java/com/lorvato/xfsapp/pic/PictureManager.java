/*
 * Process-wide singleton that launches media and file pickers for an Activity. Camera, album and
 * video requests go through startActivityForResult with request codes 1001 for the camera and 1000
 * for album and video, so the calling Activity must match these in onActivityResult. File choosing
 * instead shows a FileDialogFragment and reports through the given OnSelectFileListener. getUri
 * picks a FileProvider content URI or a plain file URI by SDK level.
 */
package com.lorvato.xfsapp.pic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.lorvato.xfsapp.utils.LogUtil;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.proposal.suggest.file.FileDialogFragment;
import com.lorvato.xfsapp.view.proposal.suggest.file.FileDialogFragment.OnSelectFileListener;

import java.io.File;

/**
 * 相机拍照、相册获取 管理类
 */
public class PictureManager {

    /**
     * instance is created when Builder is initialized, the first time getInstance reads
     * Builder.instance, and JVM class initialization makes that happen once.
     */
    public static class Builder {
        private static PictureManager instance = new PictureManager();
    }

    public static PictureManager getInstance() {
        return Builder.instance;
    }

    /*** 跳转相机页面 ***/
    public void openCameraPage(Activity ctx) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is set first because the camera app writes the full-size photo to the
        // EXTRA_OUTPUT URI built from it, so the photo ends up in this file.
        String path = LocalImageHelper.getInstance().setCameraImgPath();//设置相机图片路径
        LogUtil.i(path + "拍照保存图片路径");
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(new File(path), ctx));
        ctx.startActivityForResult(cameraIntent, 1001);
    }

    /*** 跳转相册页面 ***/
    public void openAlbumPage(Activity ctx) {
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ctx.startActivityForResult(i, 1000);
    }

    /*** 跳转视频选择页面 ***/
    public void openVideo(Activity ctx) {
        // Here a launch failure, such as no app handling the pick, is shown as a toast with the
        // exception text instead of propagating.
        try {
            Intent i = new Intent(Intent.ACTION_PICK, null);
            i.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            ctx.startActivityForResult(i, 1000);
        } catch (Exception e) {
            ToastUtil.showShortToast("视频选择失败：" + e.toString());
        }
    }

    /*** 跳转文件管理 ***/
    public void openFile(AppCompatActivity ctx, OnSelectFileListener onSelectFileListener) {
        // The selection arrives through onSelectFileListener, not onActivityResult; the dialog is
        // attached to the support FragmentManager, which is why an AppCompatActivity is needed.
        FileDialogFragment.newInstance(onSelectFileListener).showDia(ctx.getSupportFragmentManager());
    }

    /*** 跳转文件管理 ***/
    public void openFile(AppCompatActivity ctx, OnSelectFileListener onSelectFileListener, boolean isFiltrationData) {
        // Same as the overload above, but isFiltrationData is passed through to the fragment.
        FileDialogFragment.newInstance(onSelectFileListener, isFiltrationData).showDia(ctx.getSupportFragmentManager());
    }

    /*** 版本兼容获取对应路径 ***/
    public static Uri getUri(File file, Activity ctx) {
        // From Android 7.0 (N), handing a file URI to another app throws FileUriExposedException,
        // so a content URI is issued through a FileProvider whose authority must match one the app
        // declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(ctx, "com.lorvato.xfsapp.fileprovider", file);
        }
        // Below N, other apps accept the plain file URI.
        return Uri.fromFile(file);
    }
}
