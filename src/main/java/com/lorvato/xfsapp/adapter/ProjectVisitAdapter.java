/*
 * Binds one Customervisit record to a row: convert shows the visit date, visit type name, visitor,
 * check name and checker in five TextViews.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.Customervisit;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class ProjectVisitAdapter extends CommonAdapter<Customervisit> {
    public ProjectVisitAdapter(Context context, List<Customervisit> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Customervisit item) {
        // No value is formatted or labelled here, so dates appear in whatever form the getters
        // return.
        holder.setText(R.id.tv_customervisit_date, item.getFvisitterDate())
                .setText(R.id.tv_customervisit_type, item.getVisitTypeName())
                .setText(R.id.tv_customervisit_visitter, item.getFvisitter())
                .setText(R.id.tv_customervisit_checkName, item.getFcheckName())
                .setText(R.id.tv_customervisit_checker, item.getFchecker());
    }
}
