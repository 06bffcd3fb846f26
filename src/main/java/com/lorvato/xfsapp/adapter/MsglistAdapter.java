/*
 * Binds one Msglist message to a row by passing the constructor arguments to CommonAdapter and, in
 * convert, writing title, sender name, date and flag name into four TextViews.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.Msglist;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class MsglistAdapter extends CommonAdapter<Msglist> {
    public MsglistAdapter(Context context, List<Msglist> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Msglist item) {
        // Values are written as returned, with no label or formatting added.
        holder.setText(R.id.tv_msgtitle, item.getFtitle())
                .setText(R.id.tv_msgsendername, item.getFsendername())
                .setText(R.id.tv_msgdate,item.getFdate())
                .setText(R.id.tv_msgflagname, item.getFflagname());
    }
}
