/*
 * Fills one list row per ZGdaylist by copying five of its string fields into five TextViews of the
 * row layout; CommonAdapter calls convert once for each item it shows, handing over a holder for
 * that row.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.ZGdaylist;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class ZGdaylistAdapter extends CommonAdapter<ZGdaylist> {

    public ZGdaylistAdapter(Context context, List<ZGdaylist> mData, int itemLayoutResId) {
        super(context, mData, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder holder, ZGdaylist item) {
        holder.setText(R.id.tv_fdate, item.getFdate());
        holder.setText(R.id.tv_fstate, item.getFstate());
        holder.setText(R.id.tv_fusername, item.getFusername());
        holder.setText(R.id.tv_finserttime, item.getFinserttime());
        holder.setText(R.id.tv_fcheckname, item.getFcheckname());
    }
}
