/*
 * Sizes a staggered grid to its content. Z0 walks positions from 0 up to Y() and has measureChild
 * fill the shared childSize array for each one. It adds that child's height or width (q2() decides
 * which) to whichever entry of spanSizes is currently smallest. The largest span total becomes the
 * height or width, an EXACTLY spec replaces either axis, and the pair is passed to B1.
 */
package com.lorvato.xfsapp.recyclerview.manager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class ExStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * Scratch output of measureChild: index 0 is measured width plus left and right margins, index
     * 1 is height plus top and bottom margins. When measureChild measures nothing, the previous
     * position's values remain and are added again.
     */
    private int[] childSize = new int[2];
    /**
     * Running total per span, replaced by a fresh array of r2() zeros at the start of every Z0
     * call.
     */
    private int[] spanSizes;

    /**
     * Returns the index of the first smallest entry; the strict comparison keeps the earlier index
     * on ties, so {30, 10, 10} gives 1. Reads ss[0] first, so an empty array throws.
     */
    private int findMinIndex(int[] ss){
        int min = ss[0];
        int index = 0;
        for(int i=0; i<ss.length; i++){
            if (ss[i] < min){
                min = ss[i];
                index = i;
            }
        }
        return index;
    }

    /**
     * Largest value in ss, e.g. {120, 130} gives 130; like findMinIndex it reads ss[0] first and
     * needs at least one entry.
     */
    private int findMax(int[] ss){
        int max = ss[0];
        for (int s : ss){
            if (s > max){
                max = s;
            }
        }
        return max;
    }

    /**
     * Measures only positions below Y(). The child specs take the given specs less the e0()+f0()
     * and g0()+d0() sums, then the layout params' width and height. The measured size plus margins
     * goes into childSize before the view is passed back through recycler.B. Exceptions are
     * printed and swallowed.
     */
    private void measureChild(RecyclerView.v recycler, int position, int widthSpec, int heightSpec, int[] childSize) {
        if(position < Y()){
            try {
                View view = recycler.o(position);
                if(view != null){
                    RecyclerView.p lp = (RecyclerView.p) view.getLayoutParams();
                    final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, e0() + f0(),
                            lp.width);
                    final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, g0() + d0(),
                            lp.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    childSize[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    childSize[1] = view.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                    recycler.B(view);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void Z0(RecyclerView.v recycler, RecyclerView.a0 stats, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int childCount = Y();
        int spanCount = r2();
        spanSizes = new int[spanCount];

        for (int i=0; i < childCount; i++){
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int childHeightSpec = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            measureChild(recycler, i, childWidthSpec, childHeightSpec, childSize);
            // Each item goes into the currently shortest span
            if(q2() == RecyclerView.VERTICAL){
                // Greedy placement: with spanSizes {120, 80} and a child 50 high, index 1 is
                // chosen and becomes 130.
                int dis = findMinIndex(spanSizes);
                spanSizes[dis] += childSize[1];
            }else {
                int dis = findMinIndex(spanSizes);
                spanSizes[dis] += childSize[0];
            }
        }
        // The tallest span sets the main-axis size. The cross axis stays 0 here and only changes
        // below if its spec is EXACTLY.
        if(q2() == RecyclerView.VERTICAL){
            height = findMax(spanSizes);
        }else {
            width = findMax(spanSizes);
        }
        // With an EXACTLY spec the parent's size wins. With AT_MOST or UNSPECIFIED the computed
        // value is used unchanged, even if it exceeds widthSize or heightSize.
        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;

        B1(width, height);
    }

    protected ExStaggeredGridLayoutManager() {
        super(null, null, 0, 0);
    }
}
