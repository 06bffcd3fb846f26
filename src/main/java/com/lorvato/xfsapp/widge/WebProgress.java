/*
 * Draws a horizontal bar whose width is a percentage of the view's width, filled with a
 * left-to-right gradient between two colors. Both colors start transparent, so nothing is visible
 * until setColor is called; every setter triggers a redraw.
 */
package com.lorvato.xfsapp.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * 网页加载进度条：按进度(0-100)画出已加载部分，颜色为单色或从左到右的渐变
 */
public class WebProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int startColor = Color.TRANSPARENT;
    private int endColor = Color.TRANSPARENT;

    public WebProgress(Context context) {
        super(context);
    }

    public void setColor(String color) {
        setColor(color, color);
    }

    public void setColor(String startColor, String endColor) {
        // Color.parseColor throws IllegalArgumentException for a string it can't parse, before any
        // field is changed.
        this.startColor = Color.parseColor(startColor);
        this.endColor = Color.parseColor(endColor);
        invalidate();
    }

    public void setWebProgress(int progress) {
        // Clamps to 0..100, e.g. 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setProgress(int progress) {
        setWebProgress(progress);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a width of 400 and progress 25, right is 100; zero progress or a view not yet
        // measured draws nothing.
        float right = getWidth() * progress / 100f;
        if (right <= 0) {
            return;
        }
        // The gradient spans only the filled part, so its full color range shows at any progress.
        paint.setShader(new LinearGradient(0, 0, right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, right, getHeight(), paint);
    }
}
