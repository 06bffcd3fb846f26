/*
 * Draws a vertical strip of index letters and turns presses on it into list scrolling.
 * setmSourceDatas sorts the contact list in place and can rebuild the letters from the data; a
 * touch maps its y to a letter, shows it in the optional popup TextView and scrolls the layout
 * manager to the first contact with that tag. The RecyclerView's adapter must show this same
 * sorted list, because scrolling uses indices into it. setNeedRealIndex only takes effect if
 * called before setmSourceDatas.
 */
package com.lorvato.xfsapp.widge.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorvato.xfsapp.model.assign.ContactInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 右侧字母索引条：按住字母时在提示TextView中显示该字母，并把列表滚到该字母的第一项
 */
public class SideBar extends View {
    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * A mutable copy, since a real index clears and refills it; it defaults to A-Z plus #.
     */
    private List<String> mIndexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
    /**
     * true：只显示数据中出现的字母；false：显示完整的A-Z#
     */
    private boolean isNeedRealIndex;
    private List<ContactInfo> mSourceDatas;
    private TextView mPressedShowTextView;
    private LinearLayoutManager mLayoutManager;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12sp converted to pixels.
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        mPaint.setColor(0xFF666666);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public SideBar setmPressedShowTextView(TextView pressedShowTextView) {
        mPressedShowTextView = pressedShowTextView;
        return this;
    }

    public SideBar setNeedRealIndex(boolean needRealIndex) {
        isNeedRealIndex = needRealIndex;
        return this;
    }

    public SideBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /**
     * 把数据按索引字母排好（#排最后），需要真实索引时按数据重建字母表
     */
    public SideBar setmSourceDatas(List<ContactInfo> sourceDatas) {
        mSourceDatas = sourceDatas;
        // Sorts the caller's list in place: entries tagged # go after all others, and within each
        // side entries are ordered by their pinyin string.
        Collections.sort(mSourceDatas, (a, b) -> {
            boolean aOther = "#".equals(a.getBaseIndexTag());
            boolean bOther = "#".equals(b.getBaseIndexTag());
            if (aOther != bOther) {
                return aOther ? 1 : -1;
            }
            return a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
        });
        if (isNeedRealIndex) {
            mIndexDatas.clear();
            for (ContactInfo info : mSourceDatas) {
                // Letters are added in order of first appearance in the sorted list, so the strip
                // follows the sort with # last, and each letter appears once.
                if (!mIndexDatas.contains(info.getBaseIndexTag())) {
                    mIndexDatas.add(info.getBaseIndexTag());
                }
            }
        }
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIndexDatas.isEmpty()) {
            return;
        }
        // Each letter gets an equal slice of the padded height, e.g. 27 letters in 540px give 20px
        // each.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Ascent is negative, so subtracting the mean of ascent and descent puts the baseline
        // below the slice's middle and centers the glyphs vertically.
        float baseline = itemHeight / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < mIndexDatas.size(); i++) {
            canvas.drawText(mIndexDatas.get(i), getWidth() / 2f, getPaddingTop() + itemHeight * i + baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Darkens the strip while pressed; ACTION_UP or ACTION_CANCEL clears it.
                setBackgroundColor(0x33000000);
                if (mIndexDatas.isEmpty()) {
                    return true;
                }
                float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) mIndexDatas.size();
                // Uses the same slicing as onDraw, e.g. y 105 with top padding 5 and 20px slices
                // gives index 5, the sixth letter; the clamp makes drags above or below the strip
                // pick the first or last letter.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(index, mIndexDatas.size() - 1));
                String tag = mIndexDatas.get(index);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(VISIBLE);
                    mPressedShowTextView.setText(tag);
                }
                scrollToTag(tag);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Restores transparency and hides the popup letter; the list stays where it was
                // scrolled.
                setBackgroundColor(0x00000000);
                if (mPressedShowTextView != null) {
                    mPressedShowTextView.setVisibility(GONE);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Does nothing until both the data and the layout manager are set.
     */
    private void scrollToTag(String tag) {
        if (mSourceDatas == null || mLayoutManager == null) {
            return;
        }
        // A letter with no contacts, possible with the full A-Z strip, matches nothing and leaves
        // the list where it is.
        for (int i = 0; i < mSourceDatas.size(); i++) {
            if (tag.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                // Offset 0 aligns the first match with the list's top edge.
                mLayoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }
}
