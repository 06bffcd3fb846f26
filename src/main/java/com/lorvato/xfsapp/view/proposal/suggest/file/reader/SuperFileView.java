/*
 * Wraps a TbsReaderView that fills the frame and loads one file into it. show() asks the listener
 * for a file by passing this view to onGetFilePath, and the listener is expected to call
 * displayFile. displayFile checks the path, makes sure a scratch folder exists, asks the reader
 * whether the file's extension can be opened, and either opens it or reports the path through
 * openFailure. onStopDisplay stops the reader.
 */
package com.lorvato.xfsapp.view.proposal.suggest.file.reader;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.TbsReaderView;
import com.lorvato.xfsapp.utils.LogUtil;

import java.io.File;

/**
 * Acts as the reader's callback because createReader passes this to the TbsReaderView constructor;
 * every callback action is ignored.
 */
public class SuperFileView extends FrameLayout implements TbsReaderView.ReaderCallback {
    private TbsReaderView reader;
    private Context context;

    /**
     * Inflation from XML uses this constructor, which delegates with default style 0.
     */
    public SuperFileView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        reader = createReader(context);
        // -1, -1 are MATCH_PARENT, so the reader fills the frame.
        addView(this.reader, new LinearLayout.LayoutParams(-1, -1));
        this.context = context;
    }

    /**
     * Returns the text after the last '.', e.g. "/x/report.pdf" gives "pdf", or "" for an empty
     * name or one with no dot.
     */
    private String extractExtension(String fileName) {
        String extension = "";
        if (!TextUtils.isEmpty(fileName)) {
            LogUtil.i("paramString:" + fileName);
            int i = fileName.lastIndexOf('.');
            if (i > -1) {
                extension = fileName.substring(i + 1);
            }
        }
        return extension;
    }

    private TbsReaderView createReader(Context context) {
        return new TbsReaderView(context, this);
    }

    /**
     * Intentionally empty: no reader action is handled.
     */
    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
    }

    /**
     * 使用第三方解析原理解析文件
     *
     * @param file 文件源
     */
    public void displayFile(File file) {
        // Logged only on the failure paths, since a successful open returns early.
        String errorMessage = "";
        // Rejects both null and a File whose path string is empty.
        if (file != null && !TextUtils.isEmpty(file.toString())) {
            // mkdir creates only this last folder; a failure is logged and loading goes on.
            File folder = new File("/storage/emulated/0/TbsReaderTemp");
            if (!folder.exists()) {
                LogUtil.i("准备创建/storage/emulated/0/TbsReaderTemp！！");
                if (!folder.mkdir()) {
                    LogUtil.e("创建/storage/emulated/0/TbsReaderTemp失败！！！！！");
                }
            }
            // The bundle gives openFile the document path and a scratch folder for the reader's
            // temporary data.
            Bundle params = new Bundle();
            LogUtil.i(file.toString());
            // 传递文件名称参数
            params.putString("filePath", file.toString());
            // 存放数据
            params.putString("tempPath", Environment.getExternalStorageDirectory() + "/" + "TbsReaderTemp");
            // The reader is rebuilt if missing, but onStopDisplay() never clears it, so a released
            // reader is reused.
            if (this.reader == null)
                this.reader = createReader(this.context);
            // 判断文件是否能够解析
            if (!this.reader.preOpen(extractExtension(file.toString()), false)) {
                // preOpen decides by extension alone whether the reader can handle the file.
                listener.openFailure(file.getAbsolutePath());
                errorMessage = "打开失败！";
            } else {
                //加载文件
                reader.openFile(params);
                // The early return skips the error log below.
                return;
            }
        } else {
            errorMessage = "文件路径无效！";
        }
        LogUtil.e(errorMessage);
    }

    /**
     * Does nothing while reader is null.
     */
    public void onStopDisplay() {
        if (this.reader != null) {
            this.reader.onStop();
        }
    }

    /**
     * Called once the listener is set; it starts the load so the listener exists before displayFile
     * can call back into it.
     */
    public void show() {
        // Does nothing until a listener is set.
        if (this.listener != null) {
            this.listener.onGetFilePath(this);
        }
    }

    /**
     * Only one listener is kept; a later set replaces the earlier one.
     */
    private OnGetFilePathListener listener;

    public void setOnGetFilePathListener(OnGetFilePathListener listener) {
        this.listener = listener;
    }

    /**
     * onGetFilePath receives this view so displayFile can be called on it; openFailure receives
     * the absolute path of a file whose extension preOpen rejected.
     */
    public interface OnGetFilePathListener {
        void onGetFilePath(SuperFileView view);

        void openFailure(String path);
    }
}
