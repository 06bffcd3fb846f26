/*
 * Grows a grid to the summed height of its rows. Z0 measures one item per row (positions 0,
 * spanCount, 2·spanCount…) through measureChild and adds each height into heightSize. Only when
 * that total exceeds the height in heightSpec does Z0 call B1 itself; otherwise it defers to the
 * superclass Z0. spanCount is kept from the constructor because the row stepping depends on it.
 */
package com.lorvato.xfsapp.recyclerview.manager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapHeightGridLayoutManager extends GridLayoutManager {

    /**
     * Row stride for Z0, set once in the constructor.
     */
    private int spanCount;
    private int[] childSize = new int[2];

    /**
     * Fetches the view with recycler.o and passes it to A0, then measures it with specs reduced by
     * the padding sums and the Q, T and O results. S and R results plus margins go into childSize,
     * and the view is returned through recycler.B. Exceptions are swallowed, so childSize keeps
     * the previous row's values.
     */
    private void measureChild(RecyclerView.v recycler, int position, int widthSpec, int heightSpec, int[] childSize) {

        View view = null;
        try {
            view = recycler.o(position);
            A0(view, 0, 0);
            if (view != null) {
                RecyclerView.p lp = (RecyclerView.p) view.getLayoutParams();

                final int childWidthSpec;
                final int childHeightSpec;

                childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        e0() + f0() + Q
                                (view) + T(view), lp.width);

                childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        g0() + d0() + d0() + O(view), lp.height);
                view.measure(childWidthSpec, childHeightSpec);
                childSize[0] = S(view) + lp.leftMargin + lp.rightMargin;
                childSize[1] = R(view) + lp.bottomMargin + lp.topMargin;
                recycler.B(view);
            }

        }catch (Exception ignored){
        }
    }

    @Override
    public void Z0(RecyclerView.v recycler, RecyclerView.a0 state, int widthSpec, int heightSpec) {
        int mode = View.MeasureSpec.getMode(heightSpec);
        int widthMode = View.MeasureSpec.getSize(widthSpec);
        int heightSizeDefault = View.MeasureSpec.getSize(heightSpec);
        int heightSize = 0;
        int childCount = Y();
        // Sum the height of the first item of every row
        for(int i = 0; i < childCount; i += spanCount){
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int childHeightSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            measureChild(recycler, i, childWidthSpec, childHeightSpec, childSize);
            heightSize = heightSize + childSize[1];

        }

        // Example: given height 400 and rows of 150 each total 450, so B1 receives 450 unless the
        // mode is EXACTLY, in which case it receives 400. A total of 400 or less falls through to
        // the superclass.
        if(heightSize > heightSizeDefault){
            B1(widthMode, mode != View.MeasureSpec.EXACTLY ? heightSize :
                    heightSizeDefault);
        }else {
            super.Z0(recycler, state, widthSpec, heightSpec);
        }
    }

    /**
     * spanCount is stored locally as well as passed up, because Z0 steps by it.
     */
    protected WrapHeightGridLayoutManager(int spanCount) {
        super(null, spanCount);
        this.spanCount = spanCount;
    }
}
