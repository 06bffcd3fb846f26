/*
 * Keeps one shared instance and starts asynchronous file downloads through the file service.
 */
package com.lorvato.xfsapp.net;

import com.lorvato.xfsapp.net.factory.IService;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Description: 下载
 */
public class DownloadManager {

    /**
     * The JVM initializes this holder on first access, so creation is lazy and thread-safe without
     * locks.
     */
    private static class Inner {
        private static DownloadManager instance = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return Inner.instance;
    }


    public Call<ResponseBody> loadFile(String url, Callback<ResponseBody> callback) {
        Call<ResponseBody> call = IService
                .fileService()
                .loadPdfFile(url);
        // The request runs asynchronously and reports to the callback; the returned Call lets the
        // caller cancel it.
        call.enqueue(callback);
        return call;
    }

}
