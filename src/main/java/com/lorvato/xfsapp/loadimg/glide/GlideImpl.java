/*
 * Loads images into ImageViews with Glide, from either a URL or a file. Only the URL image load
 * applies the shared placeholder and error options; avatar and file loads pass no options of their
 * own.
 */
package com.lorvato.xfsapp.loadimg.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.loadimg.LoadImageStrategy;

import java.io.File;

/**
 * 图片加载实现
 */

public class GlideImpl implements LoadImageStrategy {

    /**
     * Static, so every instance shares it; the same failure drawable shows while the image loads
     * and again if loading fails.
     */
    private static RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.load_img_failure)
            .error(R.drawable.load_img_failure);

    @Override
    public void loadAvatar(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url) {
        // Sets the options as the request manager's defaults first, then loads the URL.
        Glide.with(context).setDefaultRequestOptions(requestOptions).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, File file) {
        Glide.with(context).load(file).into(imageView);

    }
}
