/*
 * Shows one Appsalesolist sales order per row, writing bill id, last send time, stock-out name,
 * customer and state name into five TextViews through chained ViewHolder calls.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.Appsalesolist;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class SolistAdapter extends CommonAdapter<Appsalesolist>{
    public SolistAdapter(Context context, List<Appsalesolist> list, int layoutId){
        super(context,list,layoutId);
    }
    @Override
    public void convert(ViewHolder holder, Appsalesolist item){
        // The ids match those that OrdertiplistAdapter fills, though the item type here is
        // Appsalesolist rather than Appstockoutsolist.
        holder.setText(R.id.tv_fbillid,item.getFbillid())
                .setText(R.id.tv_flastsenddatetime,item.getFlastsenddatetime())
                .setText(R.id.tv_fisstockoutname, item.getFisstockoutname())
                .setText(R.id.tv_fcustomername,item.getFcustomername())
                .setText(R.id.tv_fstatename, item.getFstatename());
    }
}
