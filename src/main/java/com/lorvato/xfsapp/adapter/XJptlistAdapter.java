/*
 * Binds one XsxjBillEntry line to a row, showing its name and model, its quantity with unit, and
 * whether it has been quoted.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.XsxjBillEntry;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class XJptlistAdapter extends CommonAdapter<XsxjBillEntry>{
    public XJptlistAdapter(Context context, List<XsxjBillEntry> list, int layoutId){
        super(context,list,layoutId);
    }
    @Override
    public void convert(ViewHolder holder, XsxjBillEntry item){
        // The flag reads 已报价 only when the price is above 0, so a price of 0 or below shows 未报价.
        holder.setText(R.id.tv_fname, item.getFNAME() + item.getFMODEL())
                .setText(R.id.tv_fqty,item.getFQTY() + item.getFUNIT1NAME())
                .setText(R.id.tv_fisbj,item.getFPRICE() > 0 ? "已报价":"未报价");
    }
}
