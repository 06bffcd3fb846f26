/*
 * Binds stock-query records to list rows, showing the warehouse name, quantity and update time in
 * CommonAdapter's convert hook.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.Appkcitem;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

/*
 *库存查询列表适配器
 */
public class KCitemAdapter extends CommonAdapter<Appkcitem>{

    public KCitemAdapter(Context context, List<Appkcitem> mlist, int layoutid) {
        super(context, mlist,layoutid);
    }

    @Override
    public void convert(ViewHolder helper, Appkcitem item) {
        // Each value is prefixed with its label in code, for example a quantity of 12 shows as
        // 库存：12.
        helper.setText(R.id.tv_fname,"库房："+item.getFname())
                .setText(R.id.tv_fqty,"库存："+item.getFqty())
                .setText(R.id.tv_ftime,"更新时间："+item.getFtime()) ;
    }
}
