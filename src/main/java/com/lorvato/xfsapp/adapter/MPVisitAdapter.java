/*
 * Binds MPvisit records to visit-list rows, filling the date, type, user name, status and checker
 * name text views in CommonAdapter's convert hook.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.MPvisit;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class MPVisitAdapter extends CommonAdapter<MPvisit> {

    public MPVisitAdapter(Context context, List<MPvisit> mlist, int layoutid) {
        super(context, mlist,layoutid);
    }

    @Override
    public void convert(ViewHolder helper, MPvisit item) {
        // The date shown is the value from getFActualStart, placed as returned, with no formatting
        // or label added.
        helper.setText(R.id.tv_mpvisit_date,item.getFActualStart()).
                setText(R.id.tv_mpvisit_type, item.getFtype()).
                setText(R.id.tv_mpvisit_username, item.getFusername()).
                setText(R.id.tv_mpvisit_status,item.getFstatus()).
                setText(R.id.tv_mpvisit_checkername,item.getFcheckername());
    }
}
