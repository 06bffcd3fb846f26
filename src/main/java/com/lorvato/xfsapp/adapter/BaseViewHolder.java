/*
 * Caches child views per item view in a SparseArray kept as that view's tag, so each id is
 * normally looked up with findViewById once and then served from the cache.
 */
package com.lorvato.xfsapp.adapter;

import android.util.SparseArray;
import android.view.View;

/*
 *
 *ViewHolder的基类
 */
public class BaseViewHolder {
    /*
     *通过控件id获取View
     *@param itemview 条目布局
     *@param viewId view控件Id
     */
    @SuppressWarnings("unchecked")
    public static<T extends View> T get(View itemView,int viewId){
        //SparseArray是Android中为把int型转化为Object对象提供的.
        //把view放到tag中，并且以id作为key储存
        SparseArray<View> viewholder  = (SparseArray<View>) itemView.getTag();
        //单个默认items没有Tag,所以首次为null
        if (viewholder == null){
            // This replaces any tag, so the item view's tag must hold nothing else, or the cast
            // above throws ClassCastException.
            viewholder = new SparseArray<View>();
            itemView.setTag(viewholder);
        }
        View childView =  viewholder.get(viewId);
        //首次没有holder就是findViewById，然后存储进去，下次就有了
        if(childView == null){
            // An id that is not found gives null, which is stored as well; get then returns null
            // again, so the search repeats on every call.
            childView = itemView.findViewById(viewId);
            viewholder.put(viewId,childView);
        }
        // The cast is unchecked, so asking for the wrong view type fails only where the caller
        // uses the result.
        return (T) childView;

    }

}
