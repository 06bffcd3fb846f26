/*
 * Binds one MPlist item to a list row: the constructor passes context, items and layout id up to
 * CommonAdapter, and convert copies five getter values into fixed TextViews through the
 * ViewHolder.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.MPlist;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class MPlistAdapter extends CommonAdapter<MPlist> {
    public MPlistAdapter(Context context, List<MPlist> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, MPlist item) {
        // Each setText returns the holder, so the five assignments chain in one statement.
        holder.setText(R.id.tv_mplist_group, item.getFgroupname())
                .setText(R.id.tv_mplist_status, item.getFstate())
                .setText(R.id.tv_mplist_industry,item.getFindustry())
                .setText(R.id.tv_mplist_name, item.getFname())
                .setText(R.id.tv_mplist_username,item.getFusername());
    }
}
