/*
 * Scroll view that hides the soft keyboard when the user drags a finger downward. It records where
 * each touch starts and compares every move against that point, but always hands the event on to
 * ScrollView, so scrolling itself is unchanged.
 */
package com.lorvato.xfsapp.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.lorvato.xfsapp.App;

public class HideSoftKeyboardScrollView extends ScrollView {
    /**
     * Y of the latest ACTION_DOWN in this view's coordinates, overwritten by every new gesture.
     */
    private float touchDownY = 0;

    public HideSoftKeyboardScrollView(Context context) {
        super(context);
    }

    public HideSoftKeyboardScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HideSoftKeyboardScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // Example: down at y=200, move to y=320 gives 120, so the keyboard hides. Upward
                // drags give a negative difference and never hide it.
                if (ev.getY() - touchDownY > 100) {  //当视图向底部移动超过100像素，则隐藏软键盘
                    InputMethodManager manager = (InputMethodManager) App.context().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null)
                        manager.hideSoftInputFromWindow(getWindowToken(), 0);
                }
                break;
        }
        // Delegating in every case keeps normal scroll and fling behaviour.
        return super.onTouchEvent(ev);
    }
}
