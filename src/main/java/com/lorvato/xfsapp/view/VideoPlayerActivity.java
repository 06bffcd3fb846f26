/*
 * Plays an attachment's video, either from a local download folder under the app directory or
 * after fetching it over HTTP. initViews reads the attachment and source from the intent's "data"
 * bundle and derives fileName, and loadVideo then looks for that name. If it is missing, loadVideo
 * shows a loading dialog and runs downloadVideo on a new thread. That thread reports back through
 * handler, whose messages run on the main thread, where the dialog is dismissed and then the file
 * is played or a failure toast is shown.
 */
package com.lorvato.xfsapp.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.d.BaseActivity;
import com.lorvato.xfsapp.i.Attachment;
import com.lorvato.xfsapp.o.Logger;
import com.lorvato.xfsapp.o.StorageUtil;
import com.lorvato.xfsapp.o.ToastUtil;
import com.lorvato.xfsapp.view.widget.CustomVideoPlayer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoPlayerActivity extends BaseActivity {

    private CustomVideoPlayer videoPlayer;

    private MediaController mediaController;

    private ImageView backButton;

    private Dialog loadingDialog = null;

    private Attachment videoInfo;

    private String baseName;
    private String source;

    private String fileName;

    private boolean downloaded;

    /**
     * Created on the main thread during construction, so its messages are handled there; what 1
     * means the downloaded file is in place, and what 0 means the download failed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Skips UI work once the activity is finishing; the path is rebuilt from the
                    // fileName field, not from msg.obj.
                    if (!isFinishing()) {
                        dismissLoadingDialog();
                        File file = new File(StorageUtil.getAppDir(VideoPlayerActivity.this) + File.separator + "download" +
                                File.separator + fileName);
                        playVideo(file.getPath());
                    }
                    break;
                case 0:
                    if (!isFinishing()) {
                        dismissLoadingDialog();
                        ToastUtil.show("下载失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on a background thread. It streams the response into fileName plus ".part" and renames
     * that to fileName only after the stream ends, so the exact-name check in loadVideo never
     * takes a partial download for a finished one. Any IOException, including a rejected name or a
     * failed rename, is sent as message 0.
     */
    private void downloadVideo(String fileId, String fileName) {
        FileOutputStream fos = null;
        try {
            String mainUrl;
            // source picks one of two download endpoints, "flutter" or anything else, and the file
            // id is appended as the fid query value.
            if (source.equals("flutter")) {
                mainUrl = "http://feedback.example/feedbackPicture/download?fid=";

            } else {
                mainUrl = "http://suggest.example/bdpf/suggestpicture/download?fid=";
            }
            String downloadFileUrl = mainUrl + fileId;
            File saveDir = new File(StorageUtil.getAppDir(this) + File.separator + "download");
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            File file = new File(saveDir.getPath() + File.separator + fileName);
            // Rejects names that resolve outside the download folder; for example, a fileName of
            // "../x.mp4" canonicalises to the parent directory and fails the prefix check.
            if (!file.getCanonicalPath().startsWith(saveDir.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            // An existing target is removed first so the rename below lands on a free name.
            if (file.exists()) {
                file.delete();
            }
            File partFile = new File(file.getPath() + ".part");
            fos = new FileOutputStream(partFile);
            URL url = new URL(downloadFileUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            byte[] buffer = new byte[1024];
            int len;
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            // Copies in 1024-byte chunks until read reports end of stream.
            while ((len = bis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            conn.disconnect();
            fos.close();
            if (!partFile.renameTo(file)) {
                throw new IOException("Rename failed: " + fileName);
            }
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = fileName;
            handler.sendMessageDelayed(msg, 100);
        } catch (IOException e) {
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Ignores a null or already hidden dialog; cancel also dismisses it.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    // 开始下载
    private void startDownload() {
        downloadVideo(baseName, fileName);
    }

    //播放视频
    private void playVideo(String path) {
        // Attaches the shared MediaController, loads the path and starts playback; setup errors
        // are printed and swallowed.
        try {
            videoPlayer.setMediaController(mediaController);
            videoPlayer.setVideoPath(path);
            videoPlayer.requestFocus();
            //开始播放视频
            videoPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示加载框
    private void showLoadingDialog(Activity activity, String cancelMsg) {
        // Any previous dialog is dismissed and dropped first so only one is held. The new one can
        // be cancelled with back and is shown only while the activity is not finishing; errors are
        // logged, not rethrown.
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = DialogUtil.createLoadingDialog(activity, cancelMsg);
            loadingDialog.setCancelable(true);
            if (!loadingDialog.isShowing() && !activity.isFinishing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            Logger.error("error>>>>>>>>" + e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so a download that completes after destroy does not try to play or
        // show a toast.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    public void initViews() {
        // Expects a "data" bundle holding a Serializable Attachment under "video_path" plus a
        // source string; videoInfo is used below without a null check.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("data");
            videoInfo = (Attachment) bundle.getSerializable("video_path");
            source = bundle.getString("source");
        }
        baseName = videoInfo.getFileId();
        // A missing suffix defaults to mp4, so fileId "abc" gives fileName "abc.mp4", the name
        // used both for lookup and for download.
        if (videoInfo.getSuffix() == null) {
            videoInfo.setSuffix("mp4");
        }
        fileName = baseName + "." + videoInfo.getSuffix();
        videoPlayer = findViewById(R.id.video_player);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mediaController = new MediaController(this);
        videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Scales the video to fit the view once it is prepared.
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            }
        });
    }

    @Override
    public void loadVideo() {
        // Resets the flag, then scans the download folder for an exact fileName match; this relies
        // on initViews having already set fileName.
        downloaded = false;
        try {
            File saveDir = new File(StorageUtil.getAppDir(this) + File.separator + "download");
            if (!saveDir.isDirectory()) {
                saveDir.mkdirs();
            }
            File[] files = saveDir.listFiles();
            for (File file : files) {
                if (file.getName().equals(fileName)) {
                    downloaded = true;
                    break;
                }
            }
            if (downloaded) {
                String filePath = saveDir + File.separator + fileName;
                playVideo(filePath);
            } else {//开始下载
                showLoadingDialog(this, "加载中");
                // The download runs off the main thread because Android forbids network calls on
                // it, and the result comes back through handler.
                new Thread(() -> startDownload())
                        .start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
