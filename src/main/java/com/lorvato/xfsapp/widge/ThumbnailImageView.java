/*
 * Image view that passes its width spec as the height spec whenever that spec is positive, so it
 * measures square.
 */
package com.lorvato.xfsapp.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ThumbnailImageView extends ImageView {

    public ThumbnailImageView(Context context) {
        super(context);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThumbnailImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 宽度测量规格有效时也用作高度测量规格
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // EXACTLY specs and UNSPECIFIED ones with a non-zero size are positive; AT_MOST sets the
        // sign bit, so for those, and for 0, the height spec is kept.
        int size = widthMeasureSpec > 0 ? widthMeasureSpec : heightMeasureSpec;

        super.onMeasure(widthMeasureSpec, size);
    }
}
