/*
 * Binds each Customerlist record to a customer row, filling the code, group, status, name and
 * real-name text views in CommonAdapter's convert hook.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.Customerlist;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

/**
 * 客戶信息适配器
 */

public class CustomerlistAdapter extends CommonAdapter <Customerlist>{


    public CustomerlistAdapter(Context context, List<Customerlist> mlist, int layoutid) {
        super(context, mlist,layoutid);
    }

    @Override
    public void convert(ViewHolder helper, Customerlist item) {
        // All five values are shown as the getters return them, without labels or formatting, so
        // any prefix or layout text must come from the row layout.
        helper.setText(R.id.tv_customerlist_code, item.getFcode()).
                setText(R.id.tv_customerlist_group,item.getFgroupname()).
                setText(R.id.tv_customerlist_status, item.getFstatus()).
                setText(R.id.tv_customerlist_name,item.getFname()).
                setText(R.id.tv_customerlist_realname,item.getFrealname());
    }

}
