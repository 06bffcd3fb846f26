/*
 * Lists the contacts already chosen, each labelled with its real name and, when present, its group
 * name. Tapping a row's clear icon removes that contact from the list this adapter was built with
 * and redraws the rows.
 */
package com.lorvato.xfsapp.adapter.assign;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.base.CommonAdapter;
import com.lorvato.xfsapp.adapter.base.ViewHolder;
import com.lorvato.xfsapp.model.assign.ContactInfo;

import java.util.List;

public class ConfirmSelectedAdapter extends CommonAdapter<ContactInfo> {

    /**
     * The same list reference that is given to the superclass constructor; the clear click and
     * getData both work on it.
     */
    private List<ContactInfo> datas;
    private Context mContext;

    public ConfirmSelectedAdapter(Context context, int layoutId, List<ContactInfo> datas) {
        super(context, layoutId, datas);
        this.datas = datas;
        mContext = context;
    }

    @Override
    public void convert(ViewHolder holder, ContactInfo contactInfo) {


        if (contactInfo.getFgroupname() != null && !TextUtils.isEmpty(contactInfo.getFgroupname())) {
            holder.setText(R.id.tvShowNamePart, contactInfo.getFrealname() + "-" + contactInfo.getFgroupname());
        } else {
            holder.setText(R.id.tvShowNamePart, contactInfo.getFrealname());
        }

        ImageView ivClear = holder.getView(R.id.ivClear);
        // remove drops the first element equal to this contact, and notifyDataSetChanged then
        // refreshes the rows.
        ivClear.setOnClickListener(view -> {
            //从已选列表中移除该联系人
            datas.remove(contactInfo);
            notifyDataSetChanged();

        });
    }

    public List<ContactInfo> getData() {
        return datas;
    }

}
