/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview.PhotoView): the gallery's page image.
 * A plain ImageView that fits the picture in the page; no pinch zoom.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
