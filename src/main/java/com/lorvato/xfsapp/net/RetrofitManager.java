/*
 * Hands out Retrofit instances that all share one OkHttpClient, with a 15-second connect timeout
 * and 30-second read and write timeouts. Each retrofit call builds a new Retrofit with Gson
 * conversion and RxJava2 call adapters, either on the default address or on a given one.
 */
package com.lorvato.xfsapp.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit实例，默认地址为ApiStatic.BASE_URL
 */
public class RetrofitManager {
    private static final RetrofitManager instance = new RetrofitManager();
    /**
     * Built once along with the singleton; sharing this client keeps connection and thread pools
     * from multiplying across Retrofit instances.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static RetrofitManager getInstance() {
        return instance;
    }

    public Retrofit retrofit() {
        return retrofit(ApiStatic.BASE_URL);
    }

    /**
     * Retrofit rejects a baseUrl whose path does not end in "/" and throws
     * IllegalArgumentException from baseUrl.
     */
    public Retrofit retrofit(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                // Call.enqueue的回调在主线程(Retrofit在Android上的做法，JVM上不会自动如此)
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
