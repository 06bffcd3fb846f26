/*
 * Exposes one shared LoadImageStrategy, fixed to GlideImpl, which callers reach through
 * instance().
 */
package com.lorvato.xfsapp.loadimg;

import com.lorvato.xfsapp.loadimg.glide.GlideImpl;

public class LoadImage {

    private LoadImageStrategy loadImageStrategy = new GlideImpl();

    private LoadImage() {}

    public static final LoadImageStrategy instance() {
        return Inner.instance.loadImageStrategy;
    }

    /**
     * Holder idiom: LoadImage is built when Inner is first initialized, normally via instance(),
     * and class initialization makes that creation thread-safe.
     */
    public static final class Inner {

        private static final LoadImage instance = new LoadImage();

    }
}
