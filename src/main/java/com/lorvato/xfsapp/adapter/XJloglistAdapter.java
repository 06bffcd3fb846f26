/*
 * Shows one XJloglist record per row: item name, model, unit, price, the getFISHS value, supplier
 * and contact details, with captions added to price, contact and phone.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.XJloglist;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class XJloglistAdapter extends CommonAdapter<XJloglist>{
    public XJloglistAdapter(Context context, List<XJloglist> list, int layoutId){
        super(context,list,layoutId);
    }
    @Override
    public void convert(ViewHolder holder, XJloglist item){
        // Only price, contact and phone carry captions (进价, 联系人, 电话), and the supplier view reads
        // getSUPPLIERNAME, which lacks the F prefix that the other getters use.
        holder.setText(R.id.tv_fname, item.getFNAME())
                .setText(R.id.tv_fmodel,item.getFMODEL())
                .setText(R.id.tv_funitname, item.getFUNITNAME())
                .setText(R.id.tv_fprice,"进价:"+item.getFPRICE())
                .setText(R.id.tv_fishs,item.getFISHS())
                .setText(R.id.tv_fsuppliername,item.getSUPPLIERNAME())
                .setText(R.id.tv_fcontact,"联系人:"+item.getFCONTACT())
                .setText(R.id.tv_fcontactphone,"电话:"+item.getFCONTACTPHONE());
    }
}
