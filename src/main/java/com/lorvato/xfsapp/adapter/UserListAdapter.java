/*
 * Fills a list from three parallel arrays of names, contents and image ids. A row layout is
 * inflated only when no view is offered for reuse, and its three child views are cached in a
 * holder stored as the view's tag.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvato.xfsapp.R;

/**
 * 个人中心的列表：图标、名称和内容
 */
public class UserListAdapter extends BaseAdapter {
    private final Context mContext;
    private final String[] mNames;
    private final String[] mContents;
    private final int[] mImgIds;

    public UserListAdapter(Context context, String[] names, String[] contents, int[] imgIds) {
        mContext = context;
        mNames = names;
        mContents = contents;
        mImgIds = imgIds;
    }

    @Override
    public int getCount() {
        // The row count comes from names alone, so contents and imgIds must each be at least this
        // long or binding throws ArrayIndexOutOfBoundsException.
        return mNames.length;
    }

    @Override
    public Object getItem(int position) {
        return mNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserListHolder holder;
        // A null convertView means there is no row to reuse, so inflate it and look up its
        // children once; otherwise the tag set below returns the cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_user_list, parent, false);
            holder = new UserListHolder();
            holder.imgItem = convertView.findViewById(R.id.img);
            holder.tvItemName = convertView.findViewById(R.id.tv_name);
            holder.tvItemContent = convertView.findViewById(R.id.tvContent);
            convertView.setTag(holder);
        } else {
            holder = (UserListHolder) convertView.getTag();
        }
        holder.imgItem.setImageResource(mImgIds[position]);
        holder.tvItemName.setText(mNames[position]);
        holder.tvItemContent.setText(mContents[position]);
        return convertView;
    }
}
