/*
 * Lists the customer category captions in tip_text, one row each, inflating tip_item only when no
 * view is offered for reuse, then setting the row's caption and a count.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvato.xfsapp.R;

public class TipAdapter extends BaseAdapter {
    /**
     * Holds 25 captions, and getCount returns this array's length, so the array fixes the row
     * count.
     */
    public String[] tip_text = new String[]{
            "我负责的客户","会员客户","普通客户","分销商","S级","A级","B级","B级","C级","D级","工程客户","工矿客户",
            "商店客户","其它客户","外贸客户","物业客户","当月未购货","连续两个月未购货","连续三个月未购货","平均销售下降50%", "总经理级关注客户","低质量客户","全部D级客户","黑名单客户","禁用客户"
    };
    private Context mContext;

    public TipAdapter(Context context){
        this.mContext = context;
    }
    @Override
    public int getCount() {
        return tip_text.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself rather than the caption, so callers need tip_text[i] to get
        // the text.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view == null)
            view = LayoutInflater.from(mContext).inflate(R.layout.tip_item,viewGroup,false);
        TextView tv_item = (TextView) BaseViewHolder.get(view,R.id.tv_item);
        TextView tv_count = (TextView) BaseViewHolder.get(view,R.id.tv_count);
        tv_item.setText(tip_text[i]);
        // The count is the constant 1 for every row.
        tv_count.setText("1");
        return view;
    }
}
