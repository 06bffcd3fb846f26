/*
 * Sizes a grid from one item's measurement instead of a scrolling window. onMeasure counts one
 * measurement per row (per column when horizontal) along the main axis and takes the cross axis
 * from the first. measureFirstChild always fetches adapter position 0. An EXACTLY spec overrides
 * either axis; the results go to onHeightMeasured and onWidthMeasured and then to
 * setMeasuredDimension. Vertical scrolling also depends on canScroll, which starts false and
 * changes only through setScrollEnabled.
 */
package com.lorvato.xfsapp.ui.recyclerview.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * False by default, so vertical scrolling stays off until setScrollEnabled(true).
     */
    private boolean canScroll;
    /**
     * Index 0 is width plus horizontal margins, index 1 height plus vertical margins, refilled on
     * each measureFirstChild call.
     */
    private int[] measuredSizes = new int[2];

    /**
     * Empty hooks; a subclass overrides them to learn the final size.
     */
    public void onWidthMeasured(int width){}

    public void onHeightMeasured(int height){}

    /**
     * position only gates the call by being below getItemCount(); the view measured is always
     * adapter position 0, so every call yields the same size. The view is recycled afterwards.
     * Exceptions are swallowed and leave measuredSizes unchanged.
     */
    private void measureFirstChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSizes){
        if(position < getItemCount()){
            try {
                View view = recycler.getViewForPosition(0);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(),
                        lp.width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(),
                        lp.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredSizes[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                measuredSizes[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                recycler.recycleView(view);
            }catch (Exception ignored){ }
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int childCount = getItemCount();
        int spanCount = getSpanCount();
        // With zero items the loop does nothing and both sizes stay 0 unless a spec is EXACTLY.
        for (int i = 0; i < childCount; i++){
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // UNSPECIFIED here leaves the height unbounded, so each item measures to its content.
            int childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            measureFirstChild(recycler,i, childWidthSpec, childHeightSpec, measuredSizes);
            if(getOrientation() == RecyclerView.HORIZONTAL){
                // Counts a row only at its first index: spanCount 3, 7 items and a 100-pixel item
                // give i = 0, 3, 6, so height is 300.
                if(i % spanCount==0){ width += measuredSizes[0]; }
                if(i == 0){ height = measuredSizes[1]; }
            }else{
                if(i % spanCount == 0){ height += measuredSizes[1]; }
                if(i == 0){ width= measuredSizes[0]; }
            }
        }

        // EXACTLY keeps the parent's size; other modes use the computed sum even if it exceeds
        // widthSize or heightSize.
        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;

        // Hooks run before setMeasuredDimension and receive the final values after the EXACTLY
        // override.
        onHeightMeasured(height);
        onWidthMeasured(width);

        setMeasuredDimension(width, height);
    }


    @Override
    public boolean canScrollVertically() {
        // Both this flag and the superclass check must be true.
        return canScroll && super.canScrollVertically();
    }

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean flag) {
        this.canScroll = flag;
    }
}
