/*
 * A generic RecyclerView adapter base that inflates resLayId() into a BaseRvHolder for each row
 * and passes each element of mList to the subclass's onBindView. Every mutator changes mList in
 * place and then calls notifyDataSetChanged, so all rows rebind. BaseRvHolder caches child lookups
 * by id and offers chainable setters for text, resource images and URL images loaded through
 * LoadImage. Each holder also registers a pre-draw listener that writes its item's measured height
 * into one static field, which getItemHeight reads.
 */
package com.lorvato.xfsapp.ui.recyclerview;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvato.xfsapp.loadimg.LoadImage;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRvAdapter<T> extends RecyclerView.Adapter {

    /**
     * Static, so every adapter instance and subclass shares it. It holds the height of whichever
     * item view last reached a pre-draw, and stays 0 before that.
     */
    private static int itemHeight;
    public int getItemHeight(){
        return itemHeight;
    }

    protected Context context;
    protected List<T> mList;
    private OnClickItem onClickItem;

    public BaseRvAdapter(Context context, List<T> mList) {
        this.context = context;
        // A null list becomes an empty ArrayList, so the mutators never see null. A non-null list
        // is kept by reference, not copied.
        this.mList = mList == null ? new ArrayList<>() : mList;
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public abstract int resLayId();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(resLayId(), parent, false);
        return new BaseRvHolder(convertView, context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder always building a BaseRvHolder.
        onBindView((BaseRvHolder) holder, mList.get(position));
        if (onClickItem != null) {
            // The click reports the position captured at bind time. Because every mutator triggers
            // a full rebind, that value is refreshed after changes.
            holder.itemView.setOnClickListener(v -> {
                onClickItem.onClickItem(position);
            });
        }
    }

    public abstract void onBindView(BaseRvHolder holder, T data);

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * 刷新列表
     *
     * @param mList
     */
    public void refreshData(List<T> mList) {
        // The list is cleared first, so a null argument leaves it empty, since addData ignores
        // null.
        this.mList.clear();
        addData(mList);
        this.notifyDataSetChanged();
    }

    /**
     * 清空列表,刷新列表
     */
    public void clear() {
        this.mList.clear();
        notifyDataSetChanged();
    }

    /**
     * 增加数据
     *
     * @param mList
     */
    public void addData(List<T> mList) {
        if (mList == null) {
            return;
        }
        this.mList.addAll(mList);
        this.notifyDataSetChanged();
    }

    /**
     * 删除数据
     *
     * @param data
     */
    public void removeData(T data) {
        // Removes the first element equal to data, and does nothing if there is none.
        this.mList.remove(data);
        this.notifyDataSetChanged();
    }

    /**
     * 删除数据
     *
     * @param position
     */
    public void removeData(int position) {
        // With T = Integer, a plain int argument picks this index overload. An index out of range
        // throws IndexOutOfBoundsException.
        this.mList.remove(position);
        this.notifyDataSetChanged();
    }

    /**
     * 删除全部数据
     */
    public void removeAllData() {
        this.mList.clear();
        this.notifyDataSetChanged();
    }

    public static class BaseRvHolder extends RecyclerView.ViewHolder {

        /**
         * Per-holder cache of child views, keyed by view id.
         */
        private SparseArray<View> mViews;
        /**
         * Static, shared by all holders: each new holder overwrites it, so each pre-draw listener
         * measures its own item view, not this field.
         */
        private static View convertView;
        private Context context;

        public BaseRvHolder(View itemView, Context context) {
            super(itemView);
            this.mViews = new SparseArray<View>();
            convertView = itemView;
            this.context = context;
            // The listener is never removed and runs before every draw of the attached tree.
            // Returning true lets the draw proceed.
            convertView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    itemHeight = itemView.getMeasuredHeight();
                    return true;
                }
            });

        }

        /**
         * A factory that inflates a layout without attaching it to parent and wraps it in a
         * holder.
         */
        public static BaseRvHolder get(Context context, ViewGroup parent, int layoutId) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return new BaseRvHolder(convertView, context);
        }

        /**
         * The unchecked cast means a wrong target type fails with ClassCastException at the
         * caller's assignment. A missing id stores null, which the next call treats as a miss and
         * searches again.
         */
        public <R> R findViewById(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = itemView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (R) view;
        }

        /******************************************以下赋值部分***********************************************************/
        /**
         * 设置文本信息
         *
         * @param viewId
         * @param charSequence
         * @return
         */
        public BaseRvHolder setText(int viewId, CharSequence charSequence) {
            // Skips silently when the id is not found and returns this for chaining, e.g.
            // holder.setText(a, s).setImage(b, r).
            TextView textView = findViewById(viewId);
            if (textView != null) {
                textView.setText(charSequence);
            }
            return this;
        }

        /**
         * 设置图片
         *
         * @param viewId
         * @param resId
         * @return
         */
        public BaseRvHolder setImage(int viewId, int resId) {
            ImageView view = findViewById(viewId);
            if (view != null) {
                view.setImageResource(resId);
            }
            return this;
        }

        /**
         * 设置圆图
         *
         * @param viewId
         * @param url
         * @return
         */
        public BaseRvHolder loadAvatar(int viewId, String url) {
            ImageView view = findViewById(viewId);
            if (view != null) {
                LoadImage.instance().loadAvatar(context, view, url);
            }
            return this;
        }

        /**
         * 设置矩形图片
         *
         * @param viewId
         * @param url
         * @return
         */
        public BaseRvHolder loadImage(int viewId, String url) {
            ImageView view = findViewById(viewId);
            if (view != null) {
                LoadImage.instance().loadImage(context, view, url);
            }
            return this;
        }

    }
}
