/*
 * Binds one QZlist entry to a row: convert writes group name, state, name and user name into four
 * TextViews through chained ViewHolder calls, with no formatting.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.QZlist;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class QZlistAdapter extends CommonAdapter<QZlist>{
    public QZlistAdapter(Context context, List<QZlist> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, QZlist item) {

        // The state view takes getFstate, as MPlistAdapter does, but this row has no industry
        // field.
        holder.setText(R.id.tv_qzlist_group, item.getFgroupname())
                .setText(R.id.tv_qzlist_status, item.getFstate())
                .setText(R.id.tv_qzlist_name, item.getFname())
                .setText(R.id.tv_qzlist_username, item.getFusername());
    }
}
