/*
 * Supplies CustomGridLayout with two-line cells built from AwardDao items, the title in tvSubject
 * and the content in tvContent. Cell alignment depends on position parity, and a null list becomes
 * empty, so getCount returns 0.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.widge.suggest.CustomGridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题与内容两行文字，偶数位置居左，奇数位置居右
 */
public class CommonTvAdapter implements CustomGridLayout.GridAdapter{

    private List<AwardDao> mList;
    public CommonTvAdapter(List<AwardDao> args) {
        mList = args;
        if (mList==null) mList = new ArrayList<>();
    }

    @Override
    public View getView(LayoutInflater inflater, int position) {
        View view = inflater.inflate(R.layout.item_detail_bottom_grid_tv, null, false);
        LinearLayout mllView = view.findViewById(R.id.mllView);
        // Odd positions align right and even ones left: positions 0 and 2 go left, 1 and 3 go
        // right.
        if (position%2==1){
            mllView.setGravity(Gravity.RIGHT);
        }else {
            mllView.setGravity(Gravity.LEFT);
        }
        TextView tvSubject = view.findViewById(R.id.tvSubject);
        tvSubject.setText(mList.get(position).getTitle());
        TextView tvContent  = view.findViewById(R.id.tvContent);
        tvContent.setText(mList.get(position).getContent());
        return view;
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
