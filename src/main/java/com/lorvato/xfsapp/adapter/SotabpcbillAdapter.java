/*
 * Binds one Appsalesoentry order line to a row, with labelled quantity, shortage, price and
 * amount, and a state word that getState derives from the integer fjhstate code.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.Appsalesoentry;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class SotabpcbillAdapter extends CommonAdapter<Appsalesoentry>{
    public SotabpcbillAdapter(Context context, List<Appsalesoentry> list, int layoutId){
        super(context,list,layoutId);
    }
    @Override
    public void convert(ViewHolder holder, Appsalesoentry item){
        // The title is the number in brackets, then name and model with no spaces, so A1, Pipe and
        // 20mm give (A1)Pipe20mm.
        holder.setText(R.id.tv_fname,"(" + item.getFnumber() + ")" + item.getFname() + item.getFmodel())
                .setText(R.id.tv_fqty,"数量:" + item.getFqty())
                .setText(R.id.tv_fqhnum,"缺货:" + item.getFqhnum())
                .setText(R.id.tv_fprice,"单价:" + item.getFprice())
                .setText(R.id.tv_famt,"金额:" + item.getFamt())
                .setText(R.id.tv_fstatename, getState(item.getFjhstate()));
    }

    /**
     * Maps 0 to 未处理, 1 to 已下架 and 2 to 已出库; any other code matches no case and returns the empty
     * string, which leaves the state view blank.
     */
    public static String getState(int id){
        String state = "";
        switch (id){
            case 0:
                state = "未处理";break;
            case 1:
                state = "已下架";break;
            case 2:
                state = "已出库";break;
        }
        return state;
    }
}
