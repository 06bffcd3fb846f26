/*
 * Binds one Xjlink record to a row, writing number and name in one chained call, then company and
 * employee names in two further setText calls.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.Xjlink;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class XjlinkAdapter extends CommonAdapter<Xjlink> {
    public XjlinkAdapter(Context context, List<Xjlink> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Xjlink item) {
        holder.setText(R.id.tv_fnumber, item.getFnumber())
                .setText(R.id.tv_fname, item.getFname());
        // The note view receives the company name and the state view receives the employee name.
        holder.setText(R.id.tv_fnote, item.getCompanyName());
        holder.setText(R.id.tv_fstate, item.getEmployeeName());
    }
}
