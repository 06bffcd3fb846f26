/*
 * ScrollView that hides the soft keyboard when the user drags downward far enough, while still
 * passing every touch event on for normal scrolling. It records the Y position at each press and
 * compares it with the current Y on each move.
 */
package com.lorvato.xfsapp.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.lorvato.xfsapp.App;

public class HideSoftKeyboardScrollView extends ScrollView {
    /**
     * Y of the last ACTION_DOWN; it is not updated during moves, so the distance is measured from
     * the press.
     */
    private float lastTouchY = 0;

    public HideSoftKeyboardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录原始Y坐标
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 获取当前触摸点Y坐标
                final float currentY = ev.getY();
                // 下滑距离(大于0表示下滑,小于0表示上滑)
                float deltaY = currentY - lastTouchY;
                // Fires on each move more than 100 px below the press point; for example, pressing
                // at 200 and moving to 320 gives 120 and hides the keyboard. Upward drags give
                // negative values and are ignored.
                if (deltaY > 100) { // 这里设置的滑动距离为100
                    // 隐藏键盘
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) App.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager == null) {
                        break;
                    }
                    inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
