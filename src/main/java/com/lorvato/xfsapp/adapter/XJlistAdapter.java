/*
 * Binds one Xsxjlist record to a row, writing bill id, date, customer, new customer, user name,
 * state name and time into seven TextViews through chained ViewHolder calls.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.Xsxjlist;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class XJlistAdapter extends CommonAdapter<Xsxjlist>{
    public XJlistAdapter(Context context, List<Xsxjlist> list, int layoutId){
        super(context,list,layoutId);
    }
    @Override
    public void convert(ViewHolder holder, Xsxjlist item){
        // Date and time go to separate views, and each is shown exactly as its getter returns it.
        holder.setText(R.id.tv_billid,item.getFBILLID())
        .setText(R.id.tv_date,item.getFDATE())
        .setText(R.id.tv_customername, item.getFCUSTOMERNAME())
        .setText(R.id.tv_newcustomername,item.getFNEWCUSTOMERNAME())
        .setText(R.id.tv_username,item.getFUSERNAME())
        .setText(R.id.tv_statename,item.getFSTATENAME())
        .setText(R.id.tv_time,item.getFTIME());
    }
}
