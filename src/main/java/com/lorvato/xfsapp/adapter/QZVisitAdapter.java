/*
 * Binds one QZvisit record to a row, writing its actual start time, type, user name, status and
 * checker name into five TextViews through chained ViewHolder calls.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.QZvisit;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

/**
 * visit组件适配器
 */
public class QZVisitAdapter extends CommonAdapter<QZvisit> {
    public QZVisitAdapter(Context context, List<QZvisit> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, QZvisit item) {

        // The date view is filled from getFActualStart, and all values are written unformatted.
        holder.setText(R.id.tv_qzvisit_date, item.getFActualStart())
                .setText(R.id.tv_qzvisit_type, item.getFtype())
                .setText(R.id.tv_qzvisit_username, item.getFusername())
                .setText(R.id.tv_qzvisit_status, item.getFstatus())
                .setText(R.id.tv_qzvisit_checkername, item.getFcheckername());
    }
}
