/*
 * Image view whose height can follow its width by a width-to-height ratio, and that tints its
 * picture gray while pressed. A ratio of 0, the default, leaves measuring entirely to ImageView.
 */
package com.lorvato.xfsapp.widge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.lorvato.xfsapp.R;

/**
 * Description : 可以自己设置宽高比的
 */
public class RatioImageView extends ImageView {
    // 宽高比
    private float mRatio = 0;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        // Read from the first RatioImageView styleable attribute; the three-argument constructor
        // does not read it, so there the ratio stays 0 until setRatio.
        mRatio = ta.getFloat(0, 0);
        ta.recycle();
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpe = heightMeasureSpec;

        if (mRatio != 0) {
            // Height = width / ratio, forced as exact; e.g. width 300 with ratio 1.5 gives height
            // 200.
            int height = (int) (width / mRatio);
            heightSpe  = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightSpe);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // mutate keeps the filter off the shared constant state, so other views using the
                // same resource are not tinted.
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    // 抬起与取消时清除滤镜
                    drawable.mutate().clearColorFilter();
                }
                break;
            // A press tints with a gray multiply; release or cancel clears it again.
            case MotionEvent.ACTION_DOWN:
                Drawable d = getDrawable();
                if (d != null) {
                    // 设置图片滤镜
                    d.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
                break;
        }
        // The event still goes to ImageView, so click listeners fire as usual.
        return super.onTouchEvent(event);
    }
}
