/*
 * Makes a GridLayoutManager report a height from its item views when they would overflow the
 * offered height. onMeasure walks the adapter one row at a time and measures only the first item
 * of each row through measureScrapChild, which writes that item's size into the shared
 * mMeasuredDimension array. The summed row heights then decide between a custom measured size and
 * GridLayoutManager's own measuring.
 */
package com.lorvato.xfsapp.ui.recyclerview.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapHeightGridLayoutManager extends GridLayoutManager {

    /**
     * Span count saved from the constructor; onMeasure steps positions by it so that only the
     * first item of each row is measured.
     */
    private int mChildPerLines;
    /**
     * Scratch output of measureScrapChild: index 0 holds width and index 1 holds height, each
     * including margins. It is reused across calls, so a measure that throws leaves the previous
     * position's values in place.
     */
    private int[] mMeasuredDimension = new int[2];


    public WrapHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        mChildPerLines = spanCount;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        // Sum the height of the first child of each row
        int temp = 0;
        int measuredWidth = widthSize, measuredHeight = 0;
        // With 3 spans and 7 items, positions 0, 3 and 6 are measured, one per row.
        for (int i = 0; i < getItemCount(); i += mChildPerLines) {
            measureScrapChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    mMeasuredDimension);
            temp = temp + mMeasuredDimension[1];
        }
        // Only a total taller than the offered size is handled here; otherwise GridLayoutManager
        // measures normally. The reported width is always the offered width size.
        if (temp > heightSize) {
            // An EXACTLY spec caps the height at the given size; AT_MOST or UNSPECIFIED report the
            // full sum, e.g. rows of 120, 120 and 80 against 300 give 320.
            measuredHeight = heightMode == View.MeasureSpec.EXACTLY ? heightSize : temp;
            setMeasuredDimension(measuredWidth, measuredHeight);

        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }

    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                                   int heightSpec,
                                   int[] measuredDimension) {

        try {
            // Obtaining the view may bind it from the adapter; it is handed back through
            // recycleView once measured.
            View view = recycler.getViewForPosition(position);


            super.measureChildWithMargins(view, 0, 0);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight()
                                + getDecoratedLeft(view) + getDecoratedRight(view),
                        p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom()
                                + getPaddingBottom() + getDecoratedBottom(view),
                        p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = getDecoratedMeasuredWidth(view) + p.leftMargin +
                        p.rightMargin;
                measuredDimension[1] = getDecoratedMeasuredHeight(view) + p.bottomMargin +
                        p.topMargin;
                // Returns the temporary view to the recycler so measuring does not keep views for
                // these positions.
                recycler.recycleView(view);
            }

        } catch (Exception e) {
        }
    }
}
