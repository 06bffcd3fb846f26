/*
 * Shows one sale log, held as a raw HashMap, per row, reading five keys by name and converting
 * each value through UnitUtil before writing it to a TextView.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.DateUtil;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 订单匹配框组件适配器
 */
public class QZSalelogAdapter extends CommonAdapter<HashMap> {
    public QZSalelogAdapter(Context context, List<HashMap> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, HashMap item) {

        // The date is printed with the pattern yyyy-MM-dd and the sum gets 元 appended; a key
        // absent from the map makes HashMap.get return null, which is passed on to UnitUtil
        // unchanged.
        holder.setText(R.id.tv_fbillid, UnitUtil.ToString(item.get("fbillid")))
                .setText(R.id.tv_fbilldate, DateUtil.toDate("yyyy-MM-dd", UnitUtil.ToAotoNoEroorJavaTime(item.get("fbilldate"))))
                .setText(R.id.tv_status, UnitUtil.ToString(item.get("fstate"))).
                setText(R.id.tv_fsaletype, UnitUtil.ToString(item.get("fsaletype")))
                .setText(R.id.tv_fbillsum, UnitUtil.ToString(item.get("fbillsum")) + "元");
    }

}
