/*
 * Supplies CustomGridLayout with one cell per BtnDoDao, each inflated from item_detail_bottom_grid
 * with the item's text shown in tvSubject. A null list is replaced by an empty one, so getCount
 * returns 0.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.widge.suggest.CustomGridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 采纳方式：现金  按钮 分布 adapter
 */
public class CommonBtnAdapter implements CustomGridLayout.GridAdapter{

    private List<BtnDoDao> mBtns;
    public CommonBtnAdapter(List<BtnDoDao> args) {
        mBtns = args;
        if (mBtns==null) mBtns = new ArrayList<>();
    }

    @Override
    public View getView(LayoutInflater inflater, int position) {
        // Inflated with no parent and not attached; the grid layout that asks for the view adds it
        // itself.
        View view = inflater.inflate(R.layout.item_detail_bottom_grid, null, false);
        TextView tvSubject = view.findViewById(R.id.tvSubject);
        tvSubject.setText(mBtns.get(position).getText());
        return view;
    }

    @Override
    public int getCount() {
        return mBtns.size();
    }
}
