/*
 * Sizes a linear list from one item's measurement times the item count. onMeasure adds one
 * measurement per adapter item along the orientation axis and takes the cross-axis size from the
 * first. An EXACTLY spec overrides either axis before setMeasuredDimension. measureFirstChild
 * fetches adapter position 0 on every call. canScroll is true by default and gates vertical
 * scrolling.
 */
package com.lorvato.xfsapp.ui.recyclerview.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyLinearLayoutManager extends LinearLayoutManager {

    private int[] childSize = new int[2];
    /**
     * Starts true, unlike the grid variant, so vertical scrolling works until
     * setScrollEnabled(false).
     */
    private boolean canScroll = true;

    /**
     * The position argument is not used to pick the view: adapter position 0 is fetched, measured
     * with padding-reduced specs, stored with margins, then recycled. Exceptions are printed and
     * leave measuredSizes unchanged.
     */
    private void measureFirstChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSizes){
        try {
            View view = recycler.getViewForPosition(0);
            if(view != null){
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(),
                        lp.width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(),
                        lp.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredSizes[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                measuredSizes[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                recycler.recycleView(view);
            }
        }catch (Exception e){
            e.printStackTrace();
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
        // getItemCount() is checked on every pass; an empty adapter gives 0 by 0 unless a spec is
        // EXACTLY.
        for(int i = 0; i < getItemCount(); i++){
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int childHeightSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            measureFirstChild(recycler, i, childWidthSpec, childHeightSpec, childSize);

            if(getOrientation() == RecyclerView.HORIZONTAL){
                // Every item adds along the main axis: 4 items 60 wide give width 240, with height
                // from the first item.
                width += childSize[0];
                if(i==0){
                    height = childSize[1];
                }
            }else{
                height += childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }
        // EXACTLY keeps the parent's size; other modes use the summed value as computed.
        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean canScrollVertically() {
        return canScroll && super.canScrollVertically();
    }

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Only vertical scrolling is affected; canScrollHorizontally is not overridden.
     */
    public void setScrollEnabled(boolean flag) {
        this.canScroll = flag;
    }

}
