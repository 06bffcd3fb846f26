/*
 * Wraps another RecyclerView adapter and adds header rows before its items and footer rows after
 * them. Positions are split by counts. The first getHeaderViewCount positions are headers, the
 * next getInnerItemCount go to the inner adapter shifted down by the header count, and the rest
 * are footers. Each header and footer gets its own view type from an offset base, which
 * onCreateViewHolder uses to tell them apart from inner types. Subclasses bind header content in
 * onBindHeaderHolder, while footers are shown as given.
 */
package com.lorvato.xfsapp.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type bases: header i gets 1000000 + i and footer i gets 2000000 + i, so inner adapters
     * must not use types in these ranges.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 1000000;
    private static final int BASE_ITEM_TYPE_FOOTER = 2000000;

    protected RecyclerView.Adapter mInnerAdapter;
    /**
     * Keyed by header view type; each value is a one-entry map from a caller-chosen key to the
     * header's data object.
     */
    private SparseArrayCompat<SparseArrayCompat> mHeaderDatas = new SparseArrayCompat<>();
    private SparseArrayCompat<View> mFooterViews = new SparseArrayCompat<>();

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
    }

    public int getHeaderViewCount() {
        return mHeaderDatas.size();
    }

    public int getFooterViewCount() {
        return mFooterViews.size();
    }

    private int getInnerItemCount() {
        return mInnerAdapter != null ? mInnerAdapter.getItemCount() : 0;
    }

    public boolean isHeaderViewPos(int position) {
        return getHeaderViewCount() > position;
    }

    public boolean isFooterViewPos(int position) {
        return position >= getHeaderViewCount() + getInnerItemCount();
    }

    /**
     * The new view type is the base plus the current size, so after clearHeaderView the numbering
     * restarts at 1000000.
     */
    public void addHeaderView(int key, Object view) {
        SparseArrayCompat compat = new SparseArrayCompat();
        compat.put(key, view);
        mHeaderDatas.put(mHeaderDatas.size() + BASE_ITEM_TYPE_HEADER, compat);
    }

    /**
     * Replaces the data of every header whose key matches, or appends a new header when none does.
     */
    public void setHeaderView(int key, Object view) {
        boolean isExists = false;
        for (int i = 0; i < mHeaderDatas.size(); i++) {
            SparseArrayCompat SparseArrayCompat = mHeaderDatas.valueAt(i);
            if (key == SparseArrayCompat.keyAt(0)) {
                SparseArrayCompat.setValueAt(0, view);
                isExists = true;
            }
        }

        if (!isExists) {
            addHeaderView(key, view);
        }
    }

    /**
     * A position inside the list replaces that header's key and data while keeping its view type;
     * any position at or past the end appends instead.
     */
    public void setHeaderView(int position, int key, Object view) {
        if (mHeaderDatas.size() > position) {
            SparseArrayCompat compat = new SparseArrayCompat();
            compat.put(key, view);
            mHeaderDatas.setValueAt(position, compat);
        } else if (mHeaderDatas.size() == position) {
            addHeaderView(key, view);
        } else {
            addHeaderView(key, view);
        }
    }

    public void addFooterView(View view) {
        mFooterViews.put(mFooterViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }

    public void clearHeaderView() {
        mHeaderDatas.clear();
    }

    public void clearFooterView() {
        mFooterViews.clear();
    }

    protected abstract void onBindHeaderHolder(ViewHolder viewholder, int position, int configType, Object obj);

    public void setFooterView(View view) {
        clearFooterView();
        addFooterView(view);
    }

    /**
     * Example with 2 headers, 3 inner items and 1 footer: positions 0 and 1 give 1000000 and
     * 1000001, positions 2 to 4 ask the inner adapter for positions 0 to 2, and position 5 gives
     * footer type 2000000.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderViewPos(position)) {
            return mHeaderDatas.keyAt(position);
        } else if (isFooterViewPos(position)) {
            return mFooterViews.keyAt(position - getHeaderViewCount() - getInnerItemCount());
        }
        return mInnerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderDatas.get(viewType) != null) {
            // Header holders are built by ViewHolder.get from the header's inner key, with -1 as
            // the position.
            ViewHolder headerViewHolder = ViewHolder.get(parent.getContext(), null, parent, mHeaderDatas.get(viewType).keyAt(0), -1);
            return headerViewHolder;
        } else if (mFooterViews.get(viewType) != null) {
            ViewHolder headerViewHolder = new ViewHolder(parent.getContext(), mFooterViews.get(viewType));
            return headerViewHolder;
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderViewPos(position)) {
            // Hands the subclass the header's inner key and its data object, both found through
            // this position's view type.
            int key = mHeaderDatas.get(getItemViewType(position)).keyAt(0);
            onBindHeaderHolder((ViewHolder) holder, position, key, mHeaderDatas.get(getItemViewType(position)).get(key));
            return;
        }

        // Footer views are used as added, so nothing is bound to them.
        if (isFooterViewPos(position)) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
    }

    @Override
    public int getItemCount() {
        return getInnerItemCount() + getHeaderViewCount() + getFooterViewCount();
    }

    /**
     * On a grid, wraps the existing span lookup so header and footer rows fill the whole row,
     * while inner items keep their former span size, or 1 when there was no lookup.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (mHeaderDatas.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    } else if (mFooterViews.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (spanSizeLookup != null) return spanSizeLookup.getSpanSize(position);
                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }

    }


    /**
     * Staggered grids read full-span from each item's layout params, so header and footer views
     * are marked full-span when they are attached.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        mInnerAdapter.onViewAttachedToWindow(holder);

        int position = holder.getLayoutPosition();
        if (isHeaderViewPos(position) || isFooterViewPos(position)) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp != null
                    && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }


}
