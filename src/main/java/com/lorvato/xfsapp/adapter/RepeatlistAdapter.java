/*
 * Fills a row from one Repeatlist item, writing name, user name, group, customer type, state,
 * state time and note into seven TextViews through chained ViewHolder calls.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.Repeatlist;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class RepeatlistAdapter extends CommonAdapter<Repeatlist> {
    public RepeatlistAdapter(Context context, List<Repeatlist> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Repeatlist item) {
        // Values are shown as returned, and the state time is not reformatted, so it appears in
        // whatever form the getter gives.
        holder.setText(R.id.tv_name,item.getFname())
                .setText(R.id.tv_username,item.getFusername())
                .setText(R.id.tv_group,item.getFgroupname())
                .setText(R.id.tv_customertype,item.getFcustomertype())
                .setText(R.id.tv_state,item.getFstate())
                .setText(R.id.tv_statetime,item.getFstatetime())
                .setText(R.id.tv_note,item.getFnote());
    }

}
