/*
 * Plays a video attachment from a local cache folder, downloading it there first when it is
 * missing. init reads a PictureTypeDao and a source tag from the "data" bundle and builds the
 * cache file name from the file id and extension, using mp4 when none is set. logic scans the
 * download folder under the disk cache path. A match plays at once. On a miss it shows a loading
 * dialog and runs downFile on a new thread, which streams the HTTP response into the file and
 * posts message 1 (play) or 0 (failure toast) to the handler.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.distribute.assign;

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
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.model.PictureTypeDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.utils.FileUtil;
import com.lorvato.xfsapp.utils.LogUtil;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.CustomProgressDialog;
import com.lorvato.xfsapp.view.base.RxBaseActivity;
import com.lorvato.xfsapp.widge.CustomVideoPlayer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import okhttp3.ResponseBody;

/**
 * @DESC: 用于视频播放的界面
 */
public class VideoPlayerActivity extends RxBaseActivity {

    private CustomVideoPlayer videoView;
    private ImageView iv_back;
    private PictureTypeDao pictureTypeDao;
    private MediaController mediaController;
    private String fid;
    private String fileName;
    private Dialog mDialog = null;
    private boolean isExists;
    private DownloadFile downloadFile;
    /**
     * "flutter" selects one download address in downFile; any other value, including null, selects
     * the other.
     */
    private String videoSource;

    @Override
    public int resLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("data");
            pictureTypeDao = (PictureTypeDao) bundle.getSerializable("video_path");
            videoSource = bundle.getString("source");
        }
        fid = pictureTypeDao.getFile();
        if (pictureTypeDao.getExtName() == null) {
            pictureTypeDao.setExtName("mp4");
        }
        // E.g. a file id "abc" with no extension gives "abc.mp4"; the same name is used both to
        // look up and to write the cached file.
        fileName = fid + "." + pictureTypeDao.getExtName();

        downloadFile = new DownloadFile();

        videoView = findViewById(R.id.videoView);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // play is the only place the controller is attached, so controls appear once playback
        // starts.
        mediaController = new MediaController(this);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Each time the video is prepared, it is scaled to fit the view.
                mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            }
        });
    }

    @Override
    public void logic() {
        isExists = false;
        try {
            File videoDir = new File(FileUtil.getDiskCachePath(this) + File.separator + "download");
            if (!videoDir.isDirectory()) {
                videoDir.mkdirs();
            }
            // Matching is by exact file name including the extension, so the same id saved with
            // another extension counts as not cached.
            File[] files = videoDir.listFiles();
            for (File file : files) {
                if (file.getName().equals(fileName)) {
                    isExists = true;
                    break;
                }
            }
            if (isExists) {
                play(videoDir + File.separator + fileName);
            } else { //显示进度并下载文件进行播放
                showbar(this, "加载中");
                //下载文件
                new Thread(() -> downFile(fid, fileName)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //下载文件
    private void downloadFile(String fid) {
        // Goes through the service layer instead of a raw connection; DownloadFile.onFinish then
        // plays the cached path.
        downloadFile.download(this, IService.doSuggestService().download(fid), fileName, TipDef.loading);
    }

    /**
     * 显示等待框
     *
     * @param activity
     * @param text
     */
    private void showbar(Activity activity, String text) {
        try {
            // Any earlier dialog is dismissed first, so at most one loading dialog is on screen.
            if (mDialog != null) {
                mDialog.dismiss();
                mDialog = null;
            }
            mDialog = CustomProgressDialog
                    .createLoadingDialog(activity, text);
            mDialog.setCancelable(true);
            // The dialog is not shown when the activity is already finishing.
            if (!mDialog.isShowing() && !activity.isFinishing()) {
                mDialog.show();
            }
        } catch (Exception e) {
            LogUtil.i("error>>>>>>>>" + e.toString());
        }
    }

    private void hidebar() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    private void play(String path) {
        try {
            videoView.setMediaController(mediaController);
            videoView.setVideoPath(path);
            videoView.requestFocus();
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both branches check isFinishing so nothing is played or toasted on a closing screen;
            // message 1 rebuilds the same cache path that downFile wrote.
            if (msg.what == 1) {
                if (!isFinishing()) {
                    hidebar();
                    File FragmentOptMaterial = new File(FileUtil.getDiskCachePath(VideoPlayerActivity.this) + File.separator + "download" + File.separator + fileName);
                    play(FragmentOptMaterial.getPath());
                }
            } else if (msg.what == 0) {
                if (!isFinishing()) {
                    hidebar();
                    ToastUtil.showShortToast("下载失败");
                }

            }
        }
    };

    //子线程中操作
    private void downFile(String fid, String fileName) {
        try {
            String videoUrl = "";
            if ("flutter".equals(videoSource)) {
                videoUrl = "http://attend.app.example/feedbackPicture/download?fid=" + fid;
            } else {
                videoUrl = "http://bdpf.app.example/bdpf/suggestpicture/download?fid=" + fid;
            }


            //创建缓存目录
            File videoDir = new File(FileUtil.getDiskCachePath(this) + File.separator + "download");
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }

            //创建文件

            File file = new File(videoDir.getPath() + File.separator + fileName);
            // An earlier file with the same name is removed before writing starts.
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream fos = new FileOutputStream(file);
            URL url = new URL(videoUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            byte[] buffer = new byte[1024];
            int len;
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
            // Copies 1 KB at a time until read stops returning a positive count.
            while ((len = bis.read(buffer)) > 0) {
                fos.write(buffer, 0, len);
            }
            conn.disconnect();
            fos.close();
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = fileName;
            // Success is posted with a 100 ms delay; obj carries the file name, but the handler
            // rebuilds the path from fileName.
            handler.sendMessageDelayed(message, 100);
        } catch (MalformedURLException e) {
            // A partial file is deleted on failure, so the next visit does not find it by name and
            // play it as cached.
            new File(FileUtil.getDiskCachePath(this) + File.separator + "download" + File.separator + fileName).delete();
            handler.sendEmptyMessage(0);
        } catch (IOException e) {
            new File(FileUtil.getDiskCachePath(this) + File.separator + "download" + File.separator + fileName).delete();
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so a download that ends late does not play or toast after the
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /*******------------------------------Network-------------------------------*******/

    class DownloadFile extends HttpManger<ResponseBody> {

        @Override
        public void onSuccess(ResponseBody responseBody) {
            super.onSuccess(responseBody);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Plays from the same cache path that logic checks and downFile writes.
            File FragmentOptMaterial = new File(FileUtil.getDiskCachePath(VideoPlayerActivity.this) + File.separator + "download" + File.separator + fileName);
            play(FragmentOptMaterial.getPath());
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    }
}
