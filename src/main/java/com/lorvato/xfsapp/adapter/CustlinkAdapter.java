/*
 * Binds each Custlink record to a contact row, putting group name, note, customer name and user
 * name into four text views in the convert hook that CommonAdapter provides.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.Custlink;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

/*
 *客户联系人列表适配器
 */
public class CustlinkAdapter extends CommonAdapter <Custlink>{

    public  CustlinkAdapter(Context context, List<Custlink> mlist, int layoutid){
        super(context,mlist,layoutid);
    }
    @Override
    public void convert(ViewHolder helper, Custlink item) {
        // Values go in exactly as the getters return them; no formatting or null handling happens
        // here.
        helper.setText(R.id.tv_group,item.getFgroupname()).
                setText(R.id.tv_note,item.getFnote()).
                setText(R.id.tv_name,item.getFcustomername()).
                setText(R.id.tv_realname,item.getFusername());
    }
}
