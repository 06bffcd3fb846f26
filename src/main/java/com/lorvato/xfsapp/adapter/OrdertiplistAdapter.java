/*
 * Shows one Appstockoutsolist order per row: convert writes bill id, last send time, stock-out
 * name, customer and state name into five TextViews through chained ViewHolder calls.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.Appstockoutsolist;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class OrdertiplistAdapter extends CommonAdapter<Appstockoutsolist>{
    public OrdertiplistAdapter(Context context, List<Appstockoutsolist> list, int layoutId){
        super(context,list,layoutId);
    }
    @Override
    public void convert(ViewHolder holder, Appstockoutsolist item){
        // These are the same five view ids that SolistAdapter fills, so a layout holding these ids
        // suits either adapter.
        holder.setText(R.id.tv_fbillid,item.getFbillid())
        .setText(R.id.tv_flastsenddatetime,item.getFlastsenddatetime())
        .setText(R.id.tv_fisstockoutname, item.getFisstockoutname())
        .setText(R.id.tv_fcustomername,item.getFcustomername())
        .setText(R.id.tv_fstatename, item.getFstatename());
    }
}
