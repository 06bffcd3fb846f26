/*
 * Adds group headers taken from each item's index tag to a RecyclerView of contacts. isGroupFirst
 * finds where a group begins by comparing neighbours in mDatas; getItemOffsets reserves
 * mTitleHeight above such items, onDraw paints their header in that space, and onDrawOver paints a
 * sticky header for the topmost visible item over the rows. mDatas must hold the adapter's items
 * in adapter order, already grouped by tag, for positions to match.
 */
package com.lorvato.xfsapp.widge.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvato.xfsapp.model.assign.ContactInfo;

import java.util.List;

/**
 * 按索引字母分组的标题栏：每组第一项上方画一条标题，列表顶部的标题悬停，下一组顶上来时被推走
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    /**
     * Kept by reference, so later changes to the caller's list change the headers; replacing the
     * list needs setmDatas.
     */
    private List<ContactInfo> mDatas;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect mBounds = new Rect();
    private int mTitleHeight;
    private int mColorTitleBg = 0xFFEEEEEE;
    private int mColorTitleFont = 0xFF666666;
    private int mPaddingLeft;

    public SuspensionDecoration(Context context, List<ContactInfo> datas) {
        mDatas = datas;
        // Defaults are in dp converted to pixels: a 30dp title height, a 16dp text inset and 14dp
        // text.
        float density = context.getResources().getDisplayMetrics().density;
        mTitleHeight = (int) (30 * density);
        mPaddingLeft = (int) (16 * density);
        mPaint.setTextSize(14 * density);
    }

    public SuspensionDecoration setmDatas(List<ContactInfo> datas) {
        mDatas = datas;
        return this;
    }

    /**
     * Takes pixels, unlike the dp defaults set in the constructor.
     */
    public SuspensionDecoration setmTitleHeight(int titleHeight) {
        mTitleHeight = titleHeight;
        return this;
    }

    public SuspensionDecoration setColorTitleBg(int colorTitleBg) {
        mColorTitleBg = colorTitleBg;
        return this;
    }

    public SuspensionDecoration setTitleFontSize(int titleFontSize) {
        mPaint.setTextSize(titleFontSize);
        return this;
    }

    public SuspensionDecoration setColorTitleFont(int colorTitleFont) {
        mColorTitleFont = colorTitleFont;
        return this;
    }

    /**
     * 该位置是否为一组的第一项
     */
    private boolean isGroupFirst(int position) {
        // Out-of-range positions, including -1 for a view with no adapter position, get no header.
        if (position < 0 || mDatas == null || position >= mDatas.size()) {
            return false;
        }
        // Position 0 always starts a group; otherwise a tag change from the previous item does,
        // e.g. tags A, A, B give headers at 0 and 2.
        return position == 0 || !mDatas.get(position).getBaseIndexTag()
                .equals(mDatas.get(position - 1).getBaseIndexTag());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isGroupFirst(parent.getChildAdapterPosition(view))) {
            outRect.set(0, mTitleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isGroupFirst(position)) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The header's bottom sits on the child's top margin, inside the gap reserved by
                // getItemOffsets.
                int bottom = child.getTop() - lp.topMargin;
                drawTitle(c, left, right, bottom, mDatas.get(position).getBaseIndexTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // With no children there is no top item to label.
        if (parent.getChildCount() == 0) {
            return;
        }
        View child = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(child);
        // The same range check as isGroupFirst, so mDatas.get below can't go out of range.
        if (position < 0 || mDatas == null || position >= mDatas.size()) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int top = parent.getPaddingTop();
        // By default the sticky header fills the first mTitleHeight pixels inside the list's top
        // padding.
        int bottom = top + mTitleHeight;
        // When the next item starts a new group and the first one is scrolling out, the title
        // is pushed up with it.
        if (isGroupFirst(position + 1) && child.getBottom() < bottom) {
            // E.g. with a 90px title and the child's bottom at 40, the header's bottom moves to
            // 40, so it draws from -50 to 40 and is partly off screen.
            bottom = child.getBottom();
        }
        drawTitle(c, left, right, bottom, mDatas.get(position).getBaseIndexTag());
    }

    private void drawTitle(Canvas c, int left, int right, int bottom, String tag) {
        // One paint serves both background and text, so its color is set before each draw.
        mPaint.setColor(mColorTitleBg);
        // Drawn upward from bottom, so callers place headers by their bottom edge.
        c.drawRect(left, bottom - mTitleHeight, right, bottom, mPaint);
        mPaint.setColor(mColorTitleFont);
        mPaint.getTextBounds(tag, 0, tag.length(), mBounds);
        // The text is vertically centered by its bounds: with a 90px title and text 30px tall, the
        // baseline sits 30px above the bottom.
        c.drawText(tag, left + mPaddingLeft, bottom - (mTitleHeight - mBounds.height()) / 2f, mPaint);
    }
}
