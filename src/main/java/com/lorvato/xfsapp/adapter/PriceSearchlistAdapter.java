/*
 * Renders one PriceSearchlist price record per row, putting a Chinese caption before each value
 * and writing it into its TextView through chained ViewHolder calls.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.PriceSearchlist;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class PriceSearchlistAdapter extends CommonAdapter<PriceSearchlist>{
    public PriceSearchlistAdapter(Context context,List<PriceSearchlist> list,int layoutId){
        super(context,list,layoutId);
    }
    @Override
    public void convert(ViewHolder holder, PriceSearchlist item){
        // Name and model are joined with no separator, and each price or stock value follows its
        // caption, so under Java string concatenation a null value would read like "售价:null".
        holder.setText(R.id.tv_fname,item.getFNAME()+item.getFMODEL())
                .setText(R.id.tv_funitname,item.getFUNITNAME())
                .setText(R.id.tv_fzx,"售价:"+item.getFZX())
                .setText(R.id.tv_fpf,"批发价:"+item.getFPF())
                .setText(R.id.tv_ffxpf,"分销批发价:"+item.getFFXPF())
                .setText(R.id.tv_fhscb,"含税成本:"+item.getFHSCB())
                .setText(R.id.tv_fbhscb,"不含税成本:"+item.getFBHSCB())
                .setText(R.id.tv_fqty,"库存总数:"+item.getFQTY());
    }
}
