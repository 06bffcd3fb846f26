/*
 * Adds nothing to ViewPager; both constructors only pass through, and the two-argument one is the
 * one used when the view is inflated from an XML layout.
 */
package com.lorvato.xfsapp.widge;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片预览的翻页容器，每页一张PhotoView
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
