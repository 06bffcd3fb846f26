/*
 * Binds each SubjectDao of the topic list into an item_subject row by copying the topic name,
 * group name and topic description into three text views. It holds no state beyond what
 * BaseRvAdapter keeps.
 */
package com.lorvato.xfsapp.view.proposal.subject.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.SubjectDao;
import com.lorvato.xfsapp.ui.recyclerview.BaseRvAdapter;

import java.util.List;

/**
 * Describe: 议题列表
 */
public class SubjectAdapter extends BaseRvAdapter<SubjectDao> {
    public SubjectAdapter(Context context, List<SubjectDao> list) {
        super(context, list);
    }

    @Override
    public int resLayId() {
        return R.layout.item_subject;
    }

    @Override
    public void onBindView(BaseRvHolder holder, SubjectDao dao) {
        holder.setText(R.id.tvTitle, dao.getFtopicname());
        holder.setText(R.id.tvDepart, dao.getFgroupname());
        holder.setText(R.id.tvDesc, dao.getFtopicdesc());
    }

}
