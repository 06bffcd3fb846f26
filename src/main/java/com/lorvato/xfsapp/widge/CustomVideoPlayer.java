/*
 * VideoView subclass that adds no behaviour of its own; each of its three constructors passes its
 * arguments straight to the matching VideoView constructor.
 */
package com.lorvato.xfsapp.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoPlayer extends VideoView {

    public CustomVideoPlayer(Context context) {
        super(context);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
