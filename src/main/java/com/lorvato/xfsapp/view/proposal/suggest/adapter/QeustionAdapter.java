/*
 * Binds each QuestionType to an item_question_type row by writing its Fname, passed through
 * UnitUtil.ToString, into the cbQuestion view; row creation and list storage come from
 * BaseRvAdapter.
 */
package com.lorvato.xfsapp.view.proposal.suggest.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.QuestionType;
import com.lorvato.xfsapp.ui.recyclerview.BaseRvAdapter;
import com.lorvato.xfsapp.utils.UnitUtil;

import java.util.List;

public class QeustionAdapter extends BaseRvAdapter<QuestionType> {
    public QeustionAdapter(Context mContext, List<QuestionType> list) {
        super(mContext, list);
    }

    @Override
    public void onBindView(BaseRvHolder holder, QuestionType item) {
        holder.setText(R.id.cbQuestion, UnitUtil.ToString(item.getFname()));
    }


    @Override
    public int resLayId() {
        return R.layout.item_question_type;
    }
}
