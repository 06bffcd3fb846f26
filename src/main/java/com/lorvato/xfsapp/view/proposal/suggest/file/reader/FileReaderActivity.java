/*
 * Previews a document whose path arrives in the intent and is either a local file or an http or
 * https URL. Remote files are cached under external storage in XFS_CACHE_PATH, named by
 * MD5Util.hashKey of the URL plus an extension, and downloaded only when no cached copy exists;
 * local files are used in place. Once the file is on disk, it is displayed in SuperFileView when
 * App.X5IsInit is true; otherwise it goes to an external viewer app by intent, after which the
 * activity finishes. The download button copies the file at downloadPath into XFS_DOWNLOAD_PATH.
 */
package com.lorvato.xfsapp.view.proposal.suggest.file.reader;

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
import com.lorvato.xfsapp.net.DownloadManager;
import com.lorvato.xfsapp.utils.FileUtil;
import com.lorvato.xfsapp.utils.InstallUtils;
import com.lorvato.xfsapp.utils.LogUtil;
import com.lorvato.xfsapp.utils.MD5Util;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.CustomProgressDialog;
import com.lorvato.xfsapp.view.base.RxBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件预览
 */
public class FileReaderActivity extends RxBaseActivity {

    private SuperFileView mFileView;
    private TextView mTvTitle;

    private String mFilePath;
    private String mFileName;
    private String mFileExt;
    /**
     * Path of the file that is on disk: the cache copy for a URL, or the given path for a local
     * file; it stays empty until one is resolved.
     */
    private String downloadPath = "";
    private TextView mBtnDown;
    /**
     * Kept so that onDestroy and the loading dialog's cancel can stop an unfinished download.
     */
    private Call<ResponseBody> mLoadCall;

    /**
     * Relative to the external storage root; the file dialog also uses it to hide cached files
     * from its list.
     */
    public static final String XFS_CACHE_PATH = "/xfsapp/filecache/";
    public static final String XFS_DOWNLOAD_PATH = "/xfsapp/download/";

    @Override
    public int resLayoutId() {
        return R.layout.activity_file_reader;
    }

    @Override
    public void base() {
        super.base();
        // The extras are written by show; file_ext may be empty, in which case getFileName takes
        // the extension from the URL.
        mFilePath = getIntent().getStringExtra("file_path");
        mFileExt = getIntent().getStringExtra("file_ext");
        mFileName = getIntent().getStringExtra("file_name");
        if (mFilePath == null || mFilePath.isEmpty()) {
            ToastUtil.showShortToast("文件路径异常");
            finish();

        }
    }

    @Override
    public void init() {
        mFileView = (SuperFileView) findViewById(R.id.mFileViewer);
        mBtnDown = (TextView) findViewById(R.id.mBtnDown);
        mTvTitle = (TextView) findViewById(R.id.mTvTitle);
    }

    @Override
    public void logic() {
        if (mFileName != null && !mFileName.isEmpty()) {
            mTvTitle.setText(mFileName);
        }

        // When the view asks for the file, getFilePathAndShowFile resolves it; when the view
        // reports that it cannot open a path, the external viewer is tried instead.
        mFileView.setOnGetFilePathListener(new SuperFileView.OnGetFilePathListener() {
            @Override
            public void onGetFilePath(SuperFileView mSuperFileView2) {
                getFilePathAndShowFile(mSuperFileView2);
            }

            @Override
            public void openFailure(String path) {
                openByWps(FileReaderActivity.this, path);
            }
        });
        mFileView.show();

        mBtnDown.setOnClickListener(v -> {
            // downloadPath is still empty while a download runs or after one failed, so the button
            // reports failure then.
            if (downloadPath.isEmpty()) {
                ToastUtil.showShortToast("下载失败");
                return;
            }

            File f = new File(downloadPath);
            // The copy keeps the source name, so saving the same file again targets the same path,
            // and a downloaded file is saved under its hash-based cache name.
            String d = Environment.getExternalStorageDirectory().getAbsolutePath() + XFS_DOWNLOAD_PATH;
            // If the file at downloadPath no longer exists, nothing happens and no toast is shown.
            if (f.exists()) {//目标文件存在
                File dirF = new File(d);
                if (!dirF.exists()) {
                    dirF.mkdirs();
                }

                String fileName = f.getName();
                File saveFile = new File(dirF, fileName);
                FileUtil.copy(f, saveFile);
                ToastUtil.showShortToast("文件已保存至" + saveFile.getAbsolutePath());
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling the call makes onFailure return early, so no toast appears after the activity
        // is gone.
        super.onDestroy();
        if (mFileView != null) {
            mFileView.onStopDisplay();
        }
        if (mLoadCall != null) {
            mLoadCall.cancel();
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it only closes the activity.
     */
    public void finish(View v) {
        finish();
    }

    private void getFilePathAndShowFile(SuperFileView mSuperFileView) {
        // Only the http and https prefixes count as remote; any other string is treated as a local
        // file path.
        if (mFilePath.startsWith("http://") ||
                mFilePath.startsWith("https://")) {
            downLoadFromNet();

            // The save button is shown only for remote files; for a local file downloadPath is
            // simply the original path.
            mBtnDown.setVisibility(View.VISIBLE);
        } else {
            mBtnDown.setVisibility(View.GONE);
            downloadPath = mFilePath;
            //本地文件
            if (!App.X5IsInit) {
                openByWps(FileReaderActivity.this, mFilePath);
            } else {
                mSuperFileView.displayFile(new File(mFilePath));
            }
        }
    }

    /**
     * 从网络下载文件，已有缓存则直接打开缓存文件
     */
    private void downLoadFromNet() {
        // A cache hit skips the network; a zero-length cache file is deleted and the activity
        // closes, so the next open downloads it again.
        File cacheFile = getCacheFile(mFilePath);
        if (cacheFile.exists()) {
            if (cacheFile.length() <= 0) {
                LogUtil.i("删除空文件！！");
                cacheFile.delete();
                ToastUtil.showShortToast("空文件！");
                finish();
                return;
            }
            downloadPath = cacheFile.getAbsolutePath();
            LogUtil.i("path === " + downloadPath);
            if (!App.X5IsInit) {
                openByWps(FileReaderActivity.this, downloadPath);
            } else {
                mFileView.displayFile(cacheFile);
            }
        } else {
            loadFileOpen();
        }
    }

    private void loadFileOpen() {
        Dialog loadingDialog = CustomProgressDialog.createLoadingDialog(FileReaderActivity.this, "文件下载中");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        loadingDialog.setOnCancelListener(d -> mLoadCall.cancel());
        // Downloads the URL into the cache file, then opens it the same way as a cache hit; the
        // dialog stays up until the write ends or fails.
        mLoadCall = DownloadManager.getInstance().loadFile(mFilePath, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtil.i("下载文件-->onResponse: " + mFilePath);
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    ResponseBody responseBody = response.body();
                    // A missing body is reported through onFailure with the status code, e.g.
                    // "HTTP 404".
                    if (responseBody == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    is = responseBody.byteStream();
                    // Used only for the logged progress; e.g. with total 10000 and sum 2048,
                    // progress is (int)(0.2048 * 100) = 20.
                    long total = responseBody.contentLength();
                    File cachePath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + XFS_CACHE_PATH);
                    if (!cachePath.exists()) {
                        cachePath.mkdirs();
                        LogUtil.i("创建缓存目录： " + cachePath.toString());
                    }
                    File cacheFile = getCacheFile(mFilePath);
                    LogUtil.i("创建缓存文件： " + cacheFile.toString());
                    if (!cacheFile.exists()) {
                        cacheFile.createNewFile();
                    }
                    // FileOutputStream truncates the file, so content left by an earlier attempt
                    // is overwritten.
                    fos = new FileOutputStream(cacheFile);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        int progress = (int) (sum * 1.0f / total * 100);
                        LogUtil.i("写入缓存文件" + cacheFile.getName() + "进度: " + progress);
                    }
                    fos.flush();
                    downloadPath = cacheFile.getAbsolutePath();
                    LogUtil.i("path === " + downloadPath);

                    loadingDialog.dismiss();

                    if (!App.X5IsInit) {
                        openByWps(FileReaderActivity.this, downloadPath);
                    } else {
                        mFileView.displayFile(cacheFile);
                    }

                } catch (Exception e) {
                    // Any read or write error goes through onFailure, which dismisses the dialog
                    // and deletes the partial cache file so a later open does not take it as a
                    // cache hit.
                    onFailure(call, e);
                    LogUtil.i("文件下载异常 = " + e.toString());
                } finally {
                    try {
                        if (is != null)
                            is.close();

                        if (fos != null)
                            fos.close();

                    } catch (IOException e) {
                        onFailure(call, e);
                        LogUtil.e(e.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Cancelled calls, from the dialog or from onDestroy, end here without a toast.
                if (call.isCanceled()) {
                    return;
                }
                LogUtil.i("文件下载失败");
                loadingDialog.dismiss();
                File cacheFile = getCacheFile(mFilePath);
                if (cacheFile.exists()) {
                    LogUtil.i("删除下载失败文件");
                    cacheFile.delete();
                }

                ToastUtil.showShortToast("文件下载失败:" + t);
            }
        });
    }

    /**
     * Returns the text after the last dot of the last path segment, so a query string is ignored;
     * e.g. "/a/b.report.pdf?x=1" gives "pdf", and a last segment with no dot gives "".
     */
    private String getFileType(String paramString) {
        if (TextUtils.isEmpty(paramString)) {
            LogUtil.i("paramString---->null");
            return "";
        }
        LogUtil.i("paramString:" + paramString);
        String p = Uri.parse(paramString).getPath();
        if (p == null) {
            p = "";
        }
        p = p.substring(p.lastIndexOf('/') + 1);
        int i = p.lastIndexOf('.');
        if (i <= -1) {
            LogUtil.i("i <= -1");
            return "";
        }
        String str = p.substring(i + 1);
        LogUtil.i("paramString.substring(i + 1)------>" + str);
        return str;
    }

    /**
     * Opens the file in one specific external viewer app, named by package and activity, if that
     * app is installed, and otherwise shows a toast; in both cases the activity then finishes.
     */
    private void openByWps(Context context, String openFilePath) {
        File file = new File(openFilePath);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Read permission lets the receiving app open the content URI that getUri returns.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri path = getUri(file, this);
        if (InstallUtils.isInstall(this, "cn.wps.moffice_eng")) {
            intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
            intent.setData(path);
            try {
                context.startActivity(intent);
                ToastUtil.showShortToast("文件已保存至" + openFilePath);
            } catch (Exception e) {
                ToastUtil.showShortToast("不支持的文件格式");
                e.printStackTrace();
            }
        } else {
            ToastUtil.showShortToast("请安装wps后进行查看");
        }
        finish();
    }


    private Uri getUri(File file, Activity activity) {
        // From API 24, file URIs may not be passed to another app, so a FileProvider content URI
        // is built; the authority must match the provider declared for the app.
        return (Build.VERSION.SDK_INT >= 24)?
                FileProvider.getUriForFile(activity,
                        "com.lorvato.xfsapp.fileprovider",
                        file)
                : Uri.fromFile(file);
    }

    private File getCacheFile(String url) {
        // The same URL and extension always map to the same file under the cache folder, which is
        // what lets downLoadFromNet find an earlier download.
        File cacheFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + XFS_CACHE_PATH + getFileName(url));
        LogUtil.i("缓存文件 = " + cacheFile.toString());
        return cacheFile;
    }

    private String getFileName(String url) {
        String fileName;
        // An extension given in the intent wins over one parsed from the URL; if neither exists,
        // the name ends in a bare dot.
        if (mFileExt != null && !mFileExt.isEmpty())
            fileName = MD5Util.hashKey(url) + "." + mFileExt;
        else
            fileName = MD5Util.hashKey(url) + "." + getFileType(url);
        return fileName;
    }

    public static void show(Context context, String filePath, String fileExt, String fileName) {
        Intent intent = new Intent(context, FileReaderActivity.class);
        Bundle bundle = new Bundle();
        // Stored as Serializable extras, which base reads back with getStringExtra because the
        // values are Strings.
        bundle.putSerializable("file_path", filePath);
        bundle.putSerializable("file_ext", fileExt);
        bundle.putSerializable("file_name", fileName);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
