/*
 * Wraps an inner RecyclerView adapter and adds headers given as ready-made Views on top of the
 * parent wrapper's layout. Each added View is remembered under its header index,
 * onCreateViewHolder returns it when that header's view type is asked for, and every change in the
 * inner adapter triggers a full refresh of this wrapper.
 */
package com.lorvato.xfsapp.ui.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvato.xfsapp.adapter.base.HeaderRecyclerAndFooterWrapperAdapter;
import com.lorvato.xfsapp.adapter.base.ViewHolder;

/**
 * 给列表加头部View的包装适配器；头尾的排布由HeaderRecyclerAndFooterWrapperAdapter完成，
 * 这里补上直接以View加入的头部，并把内部适配器的数据变化转给外层列表
 */
public class BaseRvHeaderAndFooterWrapper extends HeaderRecyclerAndFooterWrapperAdapter {
    /**
     * 头部序号 -> 头部View
     */
    private SparseArray<View> mHeaderViews = new SparseArray<>();

    public BaseRvHeaderAndFooterWrapper(RecyclerView.Adapter innerAdapter) {
        super(innerAdapter);
        // The RecyclerView observes only this wrapper, so changes reported by the inner adapter
        // are passed on here.
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Each callback, ranges included, becomes a full refresh, so no inner position has
                // to be shifted by the header count.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        // The key is the header count before adding, so headers are numbered 0, 1, 2 in the order
        // they are added.
        mHeaderViews.put(getHeaderViewCount(), view);
        addHeaderView(0, view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (int i = 0; i < getHeaderViewCount(); i++) {
            // Header positions 0 to count-1 are checked in order; the first with this view type
            // and a stored View wins, and a header without a stored View falls through to the
            // parent.
            if (getItemViewType(i) == viewType && mHeaderViews.get(i) != null) {
                return new ViewHolder(parent.getContext(), mHeaderViews.get(i));
            }
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindHeaderHolder(ViewHolder viewholder, int position, int configType, Object obj) {
        // Header views are filled by their owner, so there is nothing to bind.
    }
}
