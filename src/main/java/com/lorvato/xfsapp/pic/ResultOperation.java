/*
 * Turns an activity result into a local file and reports it through OnLoadImage. Camera shots and
 * picked images are compressed before the callback, a picked video is copied into the cache and
 * reported as is, and a chosen file path is checked for existence. The last file obtained is kept
 * for getFile and upload through getPart, and getBody wraps plain values as text.
 */
package com.lorvato.xfsapp.pic;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.lorvato.xfsapp.utils.CompressUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 处理拍照(1001)、相册/视频选择(1000)、文件选择(1010)的返回：取得本地文件（图片先压缩），
 * 通过 OnLoadImage 回调给页面，并提供上传用的表单部件。
 * 来源为 "flutter" 时视频走 loadVideo，否则所有文件都走 loadimage（页面在那里上传）。
 */
public class ResultOperation {
    private static final int PICK = 1000;
    private static final int CAMERA = 1001;
    private static final int FILE = 1010;

    private final Activity activity;
    private final String source;
    private File file;
    /**
     * Must be set before an OK result reaches onActivityResult, because every branch calls it
     * without a null check.
     */
    private OnLoadImage onLoadImage;

    public ResultOperation(Activity activity) {
        this(activity, "android");
    }

    public ResultOperation(Activity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    public void setOnLoadImage(OnLoadImage onLoadImage) {
        this.onLoadImage = onLoadImage;
    }

    /** 最近一次取得的文件 */
    public File getFile() {
        return file;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results end here silently, without a loadImageFail call.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAMERA:
                // Reads the path stored by setCameraImgPath, so that method must have run before
                // the camera was launched; a missing file leads to loadImageFail inside loadImage.
                loadImage(new File(LocalImageHelper.getInstance().getCameraImgPath()));
                break;
            case PICK:
                Uri uri = data == null ? null : data.getData();
                // The picked content is reached through a Uri, so it is copied into the cache
                // first; a null uri or a failed copy counts as failure.
                File picked = uri == null ? null : copyToCache(uri);
                if (picked == null) {
                    onLoadImage.loadImageFail();
                } else if (isVideo(uri, picked)) {
                    file = picked;
                    if ("flutter".equals(source)) {
                        onLoadImage.loadVideo(picked.getPath());
                    } else {
                        onLoadImage.loadimage(picked.getPath());
                    }
                } else {
                    loadImage(picked);
                }
                break;
            case FILE:
                // Expects the picker to put a path in the filePath extra; a missing extra or a
                // path to no existing file fails.
                String path = data == null ? null : data.getStringExtra("filePath");
                if (path == null || !new File(path).exists()) {
                    onLoadImage.loadImageFail();
                    return;
                }
                // Chosen files are used in place, with no copy and no compression.
                file = new File(path);
                onLoadImage.loadimage(path);
                break;
        }
    }

    /** 图片压缩后回调 */
    private void loadImage(File image) {
        if (!image.exists()) {
            onLoadImage.loadImageFail();
            return;
        }
        // file is updated only inside this callback, so it holds the compressed file rather than
        // the original.
        CompressUtils.compress(image, activity, compressFile -> {
            file = compressFile;
            onLoadImage.loadimage(compressFile.getPath());
        });
    }

    /** 把选中的内容复制到缓存目录，保留其显示名 */
    private File copyToCache(Uri uri) {
        ContentResolver resolver = activity.getContentResolver();
        String name = null;
        // A query error is swallowed, and the name then falls back to the Uri's last path segment.
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException ignored) {
        }
        if (name == null) {
            name = uri.getLastPathSegment();
        }
        // getName strips any directory part, so the copy always lands directly in the cache dir;
        // an existing file with the same name is overwritten.
        File out = new File(activity.getCacheDir(), new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (IOException | RuntimeException e) {
            // Any I/O or runtime error, including a null input stream failing on read, makes the
            // caller report loadImageFail.
            return null;
        }
        return out;
    }

    private boolean isVideo(Uri uri, File picked) {
        String type = activity.getContentResolver().getType(uri);
        if (type == null) {
            // When the resolver reports no type, the type is guessed from the file name; a type
            // that stays unknown counts as not a video.
            type = URLConnection.guessContentTypeFromName(picked.getName());
        }
        return type != null && type.startsWith("video/");
    }

    /** 上传用的文件部件，表单名 file */
    public MultipartBody.Part getPart(File file) {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The form field is always named file and carries the file's own name with a generic
        // binary type.
        return MultipartBody.Part.createFormData("file", file.getName(), body);
    }

    /** 上传用的文本部件 */
    public RequestBody getBody(Object value) {
        // String.valueOf turns any value into text, e.g. 12 becomes "12" and null becomes "null".
        return RequestBody.create(MediaType.parse("text/plain"), String.valueOf(value));
    }

    public interface OnLoadImage {
        void loadimage(String path);

        void loadVideo(String path);

        void loadImageFail();
    }
}
