package com.lorvato.xfsapp.view.proposal.dosuggest.distribute.assign;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.utils.FileUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;

import java.io.File;

import okhttp3.ResponseBody;

public class MediaPlayerActivity extends RxBaseActivity implements View.OnClickListener {
    private MediaPlayer mediaPlayer;
    private int position = 3;
    private SurfaceView surfaceView;
    private ImageView play, replay, iv_back;
    private TextView currentTime, endTime;
    private SeekBar seekBar;
    private DownloadFile downloadFile;
    private FrameLayout surface_fram;
    private String videoPath = "http://203.0.113.57:8089/bdpf/suggestpicture/download?fid=6599";

    private boolean isExists;
    private String fileDIr, fileName, fid;

    @Override
    public void init() {
        // The cached name is the id plus ".mp4", so "6599" gives "6599.mp4", and the lookup, the
        // download and the opened path all use this name.
        fid = "6599";
        fileName = fid + ".mp4";

        downloadFile = new DownloadFile();

        mediaPlayer = new MediaPlayer();
        surfaceView = findViewById(R.id.surfaceView);
        play = findViewById(R.id.iv_video_play);
        currentTime = findViewById(R.id.tv_video_currentTime);
        seekBar = findViewById(R.id.sb_video_seekBar);
        endTime = findViewById(R.id.tv_video_endTime);
        replay = findViewById(R.id.iv_replay);
        iv_back = findViewById(R.id.iv_back);
        surface_fram = findViewById(R.id.surface_fram);

        iv_back.setOnClickListener(this);
        replay.setOnClickListener(this);
        play.setOnClickListener(this);

        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        // Zero sizes are skipped because MediaPlayer reports them when there is no video or its
        // size is not known yet.
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (width > 0 && height > 0) {
                tryResetSurfaceSize(surface_fram, width, height);
            }
        });
    }

    private void play(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        Uri uri = Uri.fromFile(file);
        // 设置intent的data和Type属性。
        intent.setDataAndType(uri, "video/*");
        // 跳转到新的页面
        startActivity(intent);
        finish();
    }

    @Override
    public void logic() {
        // Resets the flag so each call decides afresh and does not reuse an earlier match.
        isExists = false;
        // When the folder does not exist yet, the file is downloaded and the method returns here.
        File directorio = new File(FileUtil.getDiskCachePath(this) + File.separator + "download" + File.separator);
        if (!directorio.isDirectory()) {
            downloadFile(fid);
            return;
        }
        File[] contents = directorio.listFiles();
        // Compares each entry's name with fileName exactly, stopping at the first match.
        for (File f : contents) {
            if (f.getName().equals(fileName)) {
                isExists = true;
                break;
            }
        }
        if (isExists) {
            play(directorio + File.separator + fileName);
        } else {
            downloadFile(fid);
        }
    }

    private void downloadFile(String fid) {
        // The name passed here must match the one logic searches for and onFinish opens, or a
        // finished download would not be found.
        downloadFile.download(this, IService.doSuggestService().download(fid), fileName, TipDef.loading);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                finish();
                break;
            }
            case R.id.iv_video_play: {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                } else {
                    mediaPlayer.start();
                }
                break;
            }

            case R.id.iv_replay: {
                // Replay rewinds to 0 ms and starts again from there.
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                break;
            }
        }
    }

    class DownloadFile extends HttpManger<ResponseBody> {

        @Override
        public void onSuccess(ResponseBody responseBody) {
            super.onSuccess(responseBody);

        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Rebuilds the same cache path that logic checks, joining the cache root, "download"
            // and fileName.
            File directorio = new File(FileUtil.getDiskCachePath(MediaPlayerActivity.this) + File.separator + "download" + File.separator + fileName);
            play(directorio.getPath());
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

        }
    }

    /**
     * Sizes the given view inside its own parent, so the parent must already be laid out; a zero
     * width or height means it is not, and nothing changes. The view is only shrunk when the video
     * is larger than the parent in either dimension. Otherwise the current layout params are set
     * back unchanged.
     */
    private void tryResetSurfaceSize(View mSurfaceViewParent, int videoWidth, int videoHeight) {
        ViewGroup parentView = (ViewGroup) mSurfaceViewParent.getParent();
        int parentWidth = parentView.getWidth();
        int parrentHeight = parentView.getHeight();
        if (parentWidth <= 0 || parrentHeight <= 0) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mSurfaceViewParent.getLayoutParams();
        if (videoWidth > parentWidth || videoHeight > parrentHeight) {
            // p is the video aspect ratio. The comparison divides two ints, so a 1080 by 1920
            // parent gives 0 and a 1920 by 1080 parent gives 1.
            float p = ((float) videoWidth) / videoHeight;
            if (p > parentWidth / parrentHeight) {
                // full width
                layoutParams.width = parentWidth;
                // Example: a 1920x1080 video in a 1080x1920 parent gives p ≈ 1.778 > 0, so width
                // becomes 1080, height 1080/1.778 = 607, and top and bottom margins (1920-607)/2 =
                // 656 centre it.
                layoutParams.height = (int) (parentWidth / p);
                layoutParams.setMargins(0, (parrentHeight - layoutParams.height) / 2, 0, (parrentHeight - layoutParams.height) / 2);
            } else {
                // full height
                layoutParams.height = parrentHeight;
                // The height fills the parent, the width follows from the ratio, and equal side
                // margins centre it horizontally.
                layoutParams.width = (int) (parrentHeight * p);
                layoutParams.setMargins((parentWidth - layoutParams.width) / 2, 0, (parentWidth - layoutParams.width) / 2, 0);
            }
        }
        mSurfaceViewParent.setLayoutParams(layoutParams);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Releases the player's native resources when the screen is destroyed.
            mediaPlayer.release();
        }
    }

    @Override
    public int resLayoutId() {
        return R.layout.activity_media_player;
    }
}
