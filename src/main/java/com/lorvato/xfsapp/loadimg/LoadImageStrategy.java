package com.lorvato.xfsapp.loadimg;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/**
 * Image loading contract, so callers do not depend on a particular image library.
 */
public interface LoadImageStrategy {

    /**
     * 加载头像
     * @param context 上下文
     * @param imageView
     * @param url
     */
    void loadAvatar(Context context, android.widget.ImageView imageView, String url);


    /**
     * 加载网络图片
     * @param context 上下文
     * @param imageView
     * @param url
     */
    void loadImage(Context context,ImageView imageView,String url);

    /**
     * Loads a local file instead of a network address.
     */
    void loadImage(Context context,ImageView imageView,File file);







}
