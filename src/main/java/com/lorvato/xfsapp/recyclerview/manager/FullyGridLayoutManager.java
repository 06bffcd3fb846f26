package com.lorvato.xfsapp.recyclerview.manager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Sizes the grid to its content: one measured item per row or column start, multiplied by how many
 * of those starts there are.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    private boolean canScroll;
    private int[] measuredSizes;

    public void onWidthMeasured(int width){}

    public void onHeightMeasured(int height){}

    /**
     * Always measures adapter position 0 whatever position is passed, so every row is counted at
     * the first item's size. The position only gates on the item count.
     */
    private void measureFirstChild(RecyclerView.v recycler, int position, int widthSpec, int heightSpec, int[] measuredSizes){
        if(position < Y()){
            try {
                View view = recycler.o(0);
                RecyclerView.p lp = (RecyclerView.p) view.getLayoutParams();
                final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, e0() + f0(),
                        lp.width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, g0() + d0(),
                        lp.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredSizes[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                measuredSizes[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                recycler.B(view);
            }catch (Exception ignored){ }
        }
    }

    @Override
    public void Z0(RecyclerView.v recycler, RecyclerView.a0 state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int childCount = Y();
        int spanCount = X2();
        for (int i = 0; i < childCount; i++){
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            // AT_MOST here carries the loop index as its size limit, so the height offered grows
            // with i.
            int childHeightSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.AT_MOST);
            measureFirstChild(recycler,i, childWidthSpec, childHeightSpec, measuredSizes);
            if(p2() == RecyclerView.HORIZONTAL){
                // Only every spanCount-th item starts a new column; for example, 7 items with 3
                // spans add 3 widths.
                if(i % spanCount==0){ width += measuredSizes[0]; }
                if(i == 0){ height = measuredSizes[1]; }
            }else{
                if(i % spanCount == 0){ height += measuredSizes[1]; }
                if(i == 0){ width= measuredSizes[0]; }
            }
        }

        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;

        // Hooks run before B1 and receive the final values after the EXACTLY override.
        onHeightMeasured(height);
        onWidthMeasured(width);

        B1(width, height);
    }


    /**
     * Vertical scrolling needs canScroll set and the base class allowing it; while canScroll is
     * false it is always off.
     */
    @Override
    public boolean l() {
        return canScroll && super.l();
    }

    protected FullyGridLayoutManager() {
        super(null, 0);
    }
}
