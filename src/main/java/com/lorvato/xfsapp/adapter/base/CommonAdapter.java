/*
 * Base RecyclerView adapter that inflates mLayoutId for every row and hands each item to the
 * subclass's convert for binding. Click and long-click on a row go to one optional listener,
 * together with that row's current item and position.
 */
package com.lorvato.xfsapp.adapter.base;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView通用适配器：子类只需在convert中绑定一行
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    private OnItemClickListener<T> mOnItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, T t);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listener lambdas are attached once per holder here, not in onBindViewHolder, and read
        // the position at click time, because the holder is later reused for other positions.
        final ViewHolder holder = ViewHolder.get(mContext, null, parent, mLayoutId, -1);
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION appears when the row was removed or the data changed before layout; the
            // click is ignored then, so mDatas.get is never called with -1.
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                return mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
            }
            // Returning false leaves the long press unconsumed when no listener is set.
            return false;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached while it is null.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * 替换数据并刷新
     */
    public void setDatas(List<T> datas) {
        // The list reference is kept, not copied; later changes made to the caller's list need
        // their own notify call.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
