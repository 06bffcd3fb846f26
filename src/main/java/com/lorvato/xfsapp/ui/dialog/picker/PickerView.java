/*
 * Draws up to five text rows centered on the selected index and lets a vertical drag change that
 * index. mMoveLen holds the drag offset: onTouchEvent adds finger movement to it and shifts
 * mCurrentSelected by one each time the offset passes half an item, onDraw moves every row by it,
 * and release snaps it back to zero. Callers read the result with getPosition, since no change is
 * reported.
 */
package com.lorvato.xfsapp.ui.dialog.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lorvato.xfsapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动切换，居中的一项为选中项
 */
public class PickerView extends View {
    /**
     * 上下各显示的项数
     */
    private static final int SHOW_HALF = 2;

    private List<String> mDataList = new ArrayList<>();
    private int mCurrentSelected;
    /**
     * Pixels the rows are drawn away from rest, positive downward; it stays within half an item
     * unless the first or last entry is already selected.
     */
    private float mMoveLen;
    private float mLastDownY;
    private float mItemHeight;
    private float mMaxTextSize;
    private float mMinTextSize;
    private int mColorSelected;
    private int mColorUnselected;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().scaledDensity;
        mMaxTextSize = 18 * density;
        mMinTextSize = 14 * density;
        mItemHeight = 40 * density;
        mColorSelected = ContextCompat.getColor(context, R.color.dark);
        mColorUnselected = ContextCompat.getColor(context, R.color.picker_unselected);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> datas) {
        mDataList.clear();
        mDataList.addAll(datas);
        // A new list always starts at its first entry; an empty list draws nothing and leaves
        // getPosition at 0.
        mCurrentSelected = 0;
        mMoveLen = 0;
        invalidate();
    }

    /**
     * 当前选中项的下标
     */
    public int getPosition() {
        return mCurrentSelected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows: 40 scaled units each gives 200, which resolveSize then fits to the
        // parent's spec.
        int height = resolveSize((int) (mItemHeight * (SHOW_HALF * 2 + 1)), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f + mMoveLen;
        for (int i = -SHOW_HALF; i <= SHOW_HALF; i++) {
            int index = mCurrentSelected + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            boolean selected = i == 0;
            mPaint.setTextSize(selected ? mMaxTextSize : mMinTextSize);
            mPaint.setColor(selected ? mColorSelected : mColorUnselected);
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Subtracting half of ascent+descent centers the glyphs on the row: with ascent -14
            // and descent 4 the baseline sits 5 px below the row center.
            float baseline = centerY + mItemHeight * i - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mDataList.get(index), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement since the previous event, not since ACTION_DOWN, so each event adds
                // only its own step.
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // Dragging down past half an item selects the previous one, up selects the next.
                while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    // Example with 40 px rows: a 25 px drag down passes 20, selects the previous
                    // item and leaves -15, so that item is drawn just above center and still
                    // follows the finger.
                    mMoveLen -= mItemHeight;
                }
                while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += mItemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps straight back to rest without animation; the index chosen during the move
                // is kept.
                mMoveLen = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
