/*
 * Stand-in for the X5 document reader view (com.tencent.smtt.sdk.TbsReaderView). The served tbssdk
 * (44286) still has this class, but its constructor always throws ("Current SDK not support
 * TbsReaderView") and no served version has a working one; this class comes first on the class path.
 * No X5 reader plugin is present here, so preOpen answers false for every file type and callers
 * hand the file to another viewer.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    /**
     * The callback is ignored and never called, while X5's reader reports actions through it.
     */
    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    /** Whether the reader can show files of this extension. */
    public boolean preOpen(String ext, boolean download) {
        return false;
    }

    /** Shows the file given as "filePath" (with "tempPath" for its work files). */
    public void openFile(Bundle params) {
    }

    public void onStop() {
    }
}
