/*
 * Wraps one inflated row view for RecyclerView and gives typed, chainable access to its child
 * views by id.
 */
package com.lorvato.xfsapp.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvato.xfsapp.adapter.BaseViewHolder;

/**
 * RecyclerView通用ViewHolder；按id查找并缓存子控件（缓存由BaseViewHolder完成）
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(Context context, View itemView) {
        super(itemView);
    }

    /**
     * convertView为空时按layoutId创建行布局
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A non-null convertView is reused as the row; otherwise layoutId is inflated with
        // attachToRoot false, because RecyclerView attaches rows itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        return new ViewHolder(context, convertView);
    }

    /**
     * The return type is inferred from the assignment, so asking for a type the view does not have
     * fails with ClassCastException at the caller.
     */
    public <T extends View> T getView(int viewId) {
        return BaseViewHolder.get(itemView, viewId);
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        // Returning this lets calls chain, e.g. holder.setText(a, x).setText(b, y).
        return this;
    }
}
