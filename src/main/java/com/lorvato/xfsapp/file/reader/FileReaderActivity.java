/*
 * Shows one document given by intent, either in an embedded reader view or by handing it to an
 * external app. A remote http(s) path is looked up in, or downloaded into, a cache file under
 * external storage named by a hash of the path plus an extension; a local path is opened directly.
 * setupViews registers a listener on the reader view before notifying it, and the ready callback
 * starts openFromView. The field localPath is the shared state: it stays empty until a readable
 * local copy is known, and saveToDownload copies from it. App.tbsAvailable picks the embedded view
 * or the external app each time a file is opened.
 */
package com.lorvato.xfsapp.file.reader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.lorvato.xfsapp.App;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.base.BaseActivity;
import com.lorvato.xfsapp.util.AppUtils;
import com.lorvato.xfsapp.util.FileUtil;
import com.lorvato.xfsapp.util.HashUtils;
import com.lorvato.xfsapp.util.HttpClient;
import com.lorvato.xfsapp.util.Logger;
import com.lorvato.xfsapp.util.ToastUtil;
import com.lorvato.xfsapp.view.DialogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileReaderActivity extends BaseActivity {
    /**
     * Reader view found in initViews; onDestroy releases it.
     */
    private SuperFileView fileView;
    private TextView downloadButton;
    /**
     * Either an http(s) URL or a local file path; for URLs it is also the key hashed into the
     * cache file name.
     */
    private String filePath;
    /**
     * Starts as "" rather than null so saveToDownload can call isEmpty; it is set only once a
     * complete local file exists.
     */
    private String localPath = "";
    /**
     * Optional; when null or empty the cache name takes its extension from filePath instead.
     */
    private String fileExt;
    private String fileName;
    private TextView titleView;

    /**
     * The three strings go in as Serializable extras and parseIntent reads them back with
     * getStringExtra, which works because String values are stored either way; only file_path is
     * checked afterwards.
     */
    public static void start(Context context, String file, String fileExt, String fileName) {
        Intent intent = new Intent(context, FileReaderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("file_path", file);
        bundle.putSerializable("file_ext", fileExt);
        bundle.putSerializable("file_name", fileName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * Takes a View so it fits the click-handler signature; it only closes the screen.
     */
    public void finish(View view) {
        finish();
    }

    /**
     * The null check covers the case where fileView was never assigned.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fileView != null) {
            fileView.release();
        }
    }

    /**
     * A missing or empty path shows a toast and closes the screen; fileExt and fileName may stay
     * null and are checked where they are used.
     */
    @Override
    public void parseIntent() {
        super.parseIntent();
        filePath = getIntent().getStringExtra("file_path");
        fileExt = getIntent().getStringExtra("file_ext");
        fileName = getIntent().getStringExtra("file_name");
        if (filePath == null || filePath.isEmpty()) {
            ToastUtil.show("文件路径异常");
            finish();
        }
    }

    @Override
    public void initViews() {
        // These ids come from the layout named by getLayoutId.
        fileView = findViewById(R.id.superFileView);
        downloadButton = findViewById(R.id.downloadButton);
        titleView = findViewById(R.id.tvTitle);
    }

    /**
     * Without a file name the title keeps its layout text.
     */
    @Override
    public void setupViews() {
        if (fileName != null && !fileName.isEmpty()) {
            titleView.setText(fileName);
        }
        // onFilePath sends a path straight to the external app; onViewReady starts the normal load
        // through openFromView.
        fileView.setOnGetFilePathListener(new SuperFileView.OnGetFilePathListener() {
            @Override
            public void onFilePath(String path) {
                openWithWps(FileReaderActivity.this, path);
            }

            @Override
            public void onViewReady(SuperFileView view) {
                openFromView(view);
            }
        });
        // Comes after the listener is set, so any callback it triggers reaches the code above.
        fileView.notifyReady();

        downloadButton.setOnClickListener(v -> saveToDownload(v));
    }

    /**
     * A cache hit with content is opened at once, and a miss starts a download. A zero-byte cache
     * file is deleted and the screen closes, so the next open downloads the file again instead of
     * showing an empty one.
     */
    private void loadFile() {
        File cacheFile = getCacheFile(this.filePath);
        if (cacheFile.exists()) {
            if(cacheFile.length() > 0) {
                localPath = cacheFile.getAbsolutePath();
                Logger.debug("path === " + localPath);
                // With the embedded reader unavailable, the file goes to the external app, which
                // also closes this screen.
                if(!App.tbsAvailable){
                    openWithWps(FileReaderActivity.this, localPath);
                }else {
                    fileView.openFile(cacheFile);
                }
            }else {
                Logger.debug("删除空文件！！");
                cacheFile.delete();
                ToastUtil.show("空文件！");
                finish();
            }
        } else {
            downloadFile();
        }
    }

    /**
     * The path depends only on the source path and extension, so downloadFile writes exactly where
     * loadFile later looks; the parameter name aside, any path works.
     */
    private File getCacheFile(String imgUrl) {
        File cacheFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/xflutter_fsapp/filecache/"
                + getCacheFileName(imgUrl));
        Logger.debug("缓存文件 = " + cacheFile.toString());
        return cacheFile;
    }

    /**
     * Example: with fileExt "pdf" the name is "<hash>.pdf"; with fileExt empty and a URL ending
     * "/a/report.docx" it is "<hash>.docx".
     */
    private String getCacheFileName(String path) {
        if (fileExt == null || fileExt.isEmpty()) {
            return (HashUtils.hash(path)) + "." + getFileExtension(path);
        } else {
            return (HashUtils.hash(path)) + "." + fileExt;
        }
    }

    /**
     * Only URLs get the download button. A local file is never copied into the cache, so localPath
     * simply points at the source.
     */
    private void openFromView(SuperFileView view) {
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
            loadFile();
            downloadButton.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setVisibility(View.GONE);
            localPath = filePath;
            if(!App.tbsAvailable){
                openWithWps(FileReaderActivity.this, filePath);
            }else {
                File srcFile = new File(filePath);
                view.openFile(srcFile);
            }
        }
    }

    /**
     * Returns the text after the last '.', so "b.tar.gz" gives "gz"; empty input or a name with no
     * dot gives "", and the two strings built here only feed the log.
     */
    private String getFileExtension(String paramString) {
        String str;
        if (TextUtils.isEmpty(paramString)) {
            str = "paramString---->null";
        } else {
            Logger.debug("paramString:" + paramString);
            int i = paramString.lastIndexOf('.');
            if (i > -1) {
                String str2 = paramString.substring(i + 1);
                Logger.debug("paramString.substring(i + 1)------>" + str2);
                return str2;
            } else {
                str = "i <= -1";
            }
        }
        Logger.debug(str);
        return "";
    }

    private Uri getFileUri(File file, Activity activity) {
        // 适配Android7.0版本
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(activity,
                    "com.lorvato.xfsapp.fileprovider",
                    file);
        } else {
            fileUri = Uri.fromFile(file);
        }

        return fileUri;
    }

    /**
     * Copies the local copy into the download folder under its cache name; with no local copy
     * there is a failure toast, and if the file has vanished nothing happens.
     */
    private void saveToDownload(View view) {
        if (localPath.isEmpty()) {
            ToastUtil.show("下载失败");
            return;
        }

        File cacheFile = new File(localPath);

        String download = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xflutter_fsapp/download/";
        String saveName;
        if (cacheFile.exists()) {
            File dir = new File(download);
            if (!dir.exists()) {
                // mkdirs also creates the missing parent folders.
                dir.mkdirs();
            }
            saveName = cacheFile.getName();
            File file = new File(dir, saveName);
            FileUtil.copy(cacheFile, file);
            ToastUtil.show("文件已保存至" + file.getAbsolutePath());
        }
    }

    /**
     * Streams the response into the cache file, sets localPath only after the whole body is
     * written, then opens the file; any error goes through onFailure.
     */
    private void downloadFile() {
        final Dialog progressDialog = DialogUtil.createLoadingDialog(FileReaderActivity.this, "文件下载中");
        // Cancelling only hides the dialog; the request keeps running and still writes and opens
        // the file.
        progressDialog.setCancelable(true);
        progressDialog.show();

        HttpClient.getInstance().download(filePath, new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> paramResponse) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                FileOutputStream fos = null;
                try {
                    Logger.debug("下载文件-->onResponse: " + filePath);
                    ResponseBody body = paramResponse.body();
                    // Retrofit gives a null body for unsuccessful responses, so a 404 is reported
                    // here as "HTTP 404".
                    if (body == null) {
                        onFailure(call, new IOException("HTTP " + paramResponse.code()));
                        return;
                    }
                    is = body.byteStream();
                    // May be -1 when the server sends no length; total is only used for the logged
                    // progress.
                    final long total = body.contentLength();
                    // The folder must exist before createNewFile, which fails when the parent
                    // folder is missing.
                    File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/xflutter_fsapp/filecache/");
                    if (!dir.exists()) {
                        dir.mkdirs();
                        Logger.debug("创建缓存目录： " + dir.toString());
                    }

                    File file = getCacheFile(filePath);

                    Logger.debug("创建缓存文件： " + file.toString());
                    // FileOutputStream truncates an existing file anyway, so a stale copy is
                    // overwritten.
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    fos = new FileOutputStream(file);

                    long sum = 0;
                    int len;

                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: 1024 of 4096 bytes gives 1024/4096*100 = 25; with total -1 the
                        // value is negative, and it is only logged.
                        final int progress = (int) (sum * 1.0f / total * 100);
                        Logger.debug("写入缓存文件" + file.getName() + "进度: " + progress);
                    }

                    fos.flush();

                    // Set only after the loop ends, so the download button never copies a partly
                    // written file.
                    localPath = file.getAbsolutePath();
                    Logger.debug("path === " + localPath);

                    // The dialog closes before the open step, which may finish this screen.
                    progressDialog.dismiss();

                    //使用wps打开
                    if(!App.tbsAvailable){
                        openWithWps(FileReaderActivity.this, localPath);
                    }else {
                        fileView.openFile(file);
                    }

                } catch (Exception e) {
                    // Errors from opening the file are caught here too, and onFailure then deletes
                    // the cache file.
                    onFailure(call, e);
                    Logger.debug("文件下载异常 = " + e.toString());
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        // A failure while closing the streams also goes through onFailure, which
                        // deletes the cache file.
                        onFailure(call, e);
                        Logger.error(e.toString());
                    }
                }
            }

            // Deleting the cache file matters because loadFile rejects only zero-byte files; a
            // truncated copy left behind would otherwise be opened as valid on the next visit.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable paramThrowable) {
                Logger.debug("文件下载失败");
                progressDialog.dismiss();
                File file = getCacheFile(filePath);
                if (file.exists()) {
                    Logger.debug("删除下载失败文件");
                    file.delete();
                }
                ToastUtil.show("文件下载失败:" + paramThrowable);
            }
        });
    }

    /**
     * Sends a view intent with read permission on the content URI to one fixed package, then
     * closes this screen whatever the outcome.
     */
    private void openWithWps(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The grant lets the receiving app read a FileProvider URI that it could not open
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = getFileUri(file, this);
        // If the package is missing, the user is asked to install it and no intent is sent.
        if (!AppUtils.isInstalled(this, "cn.wps.moffice_eng")) {
            ToastUtil.show("请安装wps后进行查看");
        } else {
            // The explicit component skips the app chooser; any start failure below is reported as
            // an unsupported format.
            intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
            intent.setData(uri);
            try {
                context.startActivity(intent);
                ToastUtil.show("文件已保存至" + path);
            } catch (Exception e) {
                ToastUtil.show("不支持的文件格式");
                e.printStackTrace();
            }
        }
        // Runs on every path, including the not-installed and failed ones, so this screen always
        // closes after a hand-off attempt.
        this.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_reader;
    }
}
