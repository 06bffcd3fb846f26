/*
 * Arranges its children in a grid with a fixed number of columns, where every cell has the same
 * size. onMeasure measures the children, works out one cell width and height, and stores each
 * child's top-left offset in its LayoutParams. onLayout then places children from those stored
 * offsets, so a measure pass must come before layout. Children come from a GridAdapter and are
 * rebuilt in full by notifyChangedData, which also wires up any item click listener set before the
 * call.
 */
package com.lorvato.xfsapp.widge.suggest;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.utils.UIUtils;

public class CustomGridLayout extends ViewGroup {
    public CustomGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Without attributes, columns, hSpace and vSpace keep the Java default of 0.
        if (attrs != null) {
            TypedArray ta = this.getContext().obtainStyledAttributes(attrs, R.styleable.CustomGridLayout);
            // Values are read by styleable index. The defaults are 2 columns and 12dp, converted
            // to pixels, for both gaps.
            columns = ta.getInteger(1, 2);
            hSpace = ta.getInteger(0, UIUtils.dip2px(12));
            vSpace = ta.getInteger(2, UIUtils.dip2px(12));
            ta.recycle();
        }
    }

    public CustomGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomGridLayout(Context context) {
        this(context, null);
    }


    /**
     * Carries the offsets computed in onMeasure, so onLayout can position each child without
     * working out the grid again.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public int left = 0;
        public int top = 0;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    /**
     * Returning false for other types makes addView convert them through generateLayoutParams(p),
     * so the casts to LayoutParams in onMeasure and onLayout hold.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    private int childWidth = 0;
    private int childHeight = 0;
    int columns;
    int hSpace;
    int vSpace;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // Children are measured without limits so their natural sizes can feed the AT_MOST and
        // unspecified-height branches below.
        measureChildren(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.UNSPECIFIED));

        int count = getChildCount();
        int row = 0;
        // The row count is the ceiling of count / columns. For 5 children in 2 columns, (5 + 2) /
        // 2 = 3 rows.
        if (count % columns == 0) {
            row = count / columns;
        } else {
            row = (count + columns) / columns;
        }

        // AT_MOST sizes cells to the widest child. EXACTLY removes the gaps and splits the rest
        // into equal columns: 300px, 2 columns and a 12px gap give (300 - 12) / 2 = 144px. Any
        // other mode leaves childWidth as it was.
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            for (int i = 0; i < count; ++i) {
                View child = getChildAt(i);
                childWidth = Math.max(childWidth, child.getMeasuredWidth());
            }
        } else if (widthSpecMode == MeasureSpec.EXACTLY) {
            childWidth = (widthSpecSize - hSpace * (columns - 1)) / columns;
        }

        // Height follows the same pattern, except that EXACTLY divides the height among rows and
        // UNSPECIFIED also uses the tallest child.
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            for (int i = 0; i < count; ++i) {
                View child = getChildAt(i);
                childHeight = Math.max(childHeight, child.getMeasuredHeight());
            }
        } else if (heightSpecMode == MeasureSpec.EXACTLY) {
            childHeight = (heightSpecSize - vSpace * (row - 1)) / row;
        } else {
            for (int i = 0; i < count; ++i) {
                View child = getChildAt(i);
                childHeight = Math.max(childHeight, child.getMeasuredHeight());
            }
        }

        // Each offset comes from the column (i % columns) and row (i / columns). With 2 columns,
        // child 3 sits at column 1, row 1, so left = childWidth + hSpace and top = childHeight +
        // vSpace.
        for (int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.left = (i % columns) * (childWidth + hSpace);
            lp.top = (i / columns) * (childHeight + vSpace);
        }

        int allWidth = 0;
        int allHeight = 0;
        // When the first row is not full, the content width covers only the children present.
        if (count < columns) {
            allWidth = childWidth * count + hSpace * (count - 1);
        } else {
            allWidth = childWidth * columns + hSpace * (columns - 1);
        }
        allHeight = childHeight * row + vSpace * (row - 1);

        // The computed content size is reported only for an AT_MOST width, or an AT_MOST or
        // UNSPECIFIED height. Otherwise the spec size is used.
        setMeasuredDimension(widthSpecMode == MeasureSpec.AT_MOST
                ? allWidth : widthSpecSize, heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED
                ? allHeight : heightSpecSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int index = 0; index < count; ++index) {
            View child = this.getChildAt(index);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Every child gets the uniform cell size, whatever its own measured size.
            child.layout(lp.left, lp.top, lp.left + childWidth, lp.top + childHeight);
        }
    }

    GridAdapter adapter;

    public void setGridAdapter(GridAdapter adapter) {
        this.adapter = adapter;
        notifyChangedData();
    }

    /**
     * Removes all children and inflates one view per adapter position, so an adapter must be set
     * first. The click listener is captured here, so a listener set later only applies after the
     * next call.
     */
    public void notifyChangedData() {
        removeAllViews();
        for (int i = 0, size = adapter.getCount(); i < size; i++) {
            final View view = adapter.getView(LayoutInflater.from(getContext()), i);
            if (mOnItemClickListener != null) {
                final int position = i;
                view.setOnClickListener(v -> {
                    mOnItemClickListener.onItemClick(view, position);
                });
            }
            addView(view);
        }
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    public interface GridAdapter {
        public int getCount();

        public View getView(LayoutInflater inflater, int position);
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }
}
