/*
 * Subclasses VideoView with only the two-argument constructor used for inflation from XML layouts.
 */
package com.lorvato.xfsapp.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoPlayer extends VideoView {

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
