/*
 * Fills one row per ZGdayBillplanEntry with the customer name, the customer type and a label
 * saying whether the customer has been visited.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.ZGdayBillplanEntry;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class ZGdayplanlistAdapter extends CommonAdapter<ZGdayBillplanEntry> {

    public ZGdayplanlistAdapter(Context context, List<ZGdayBillplanEntry> mData, int itemLayoutResId) {
        super(context, mData, itemLayoutResId);
    }

    @Override
    public void convert(ViewHolder holder, ZGdayBillplanEntry item) {
        holder.setText(R.id.tv_fcustomername, item.getFcustomerName());
        holder.setText(R.id.tv_fcustomertype, item.getFcustomertype());
        // Any positive fIsvisitCount shows "已回访", and zero or a negative count shows "未回访", so the
        // row tells only whether a visit happened, not how many.
        holder.setText(R.id.tv_fisvisitname, item.getfIsvisitCount() > 0 ? "已回访":"未回访");
    }
}
