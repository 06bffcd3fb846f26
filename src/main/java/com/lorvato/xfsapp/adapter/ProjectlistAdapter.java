/*
 * Fills a project row from one Projectlist item, writing twelve fields into their TextViews by
 * chained ViewHolder calls: code, group, status, owner, industry, add time, project name,
 * developers, area, project state and info.
 */
package com.lorvato.xfsapp.adapter;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.Projectlist;
import com.lorvato.xfsapp.utils.CommonAdapter;
import com.lorvato.xfsapp.utils.ViewHolder;

import java.util.List;

public class ProjectlistAdapter extends CommonAdapter<Projectlist> {
    public ProjectlistAdapter(Context context, List<Projectlist> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Projectlist item) {
        // Only the area gets a unit: "平米" (square metres) is appended, so an area of 120 shows as
        // 120平米, while the other eleven values are written unchanged.
        holder.setText(R.id.tv_projectlist_code, item.getFcode())
                .setText(R.id.tv_projectlist_group, item.getFgroupname())
                .setText(R.id.tv_projectlist_status, item.getFstatus())
                .setText(R.id.tv_projectlist_name, item.getFname())
                .setText(R.id.tv_projectlist_realname, item.getFusername())
                .setText(R.id.tv_projectlist_industry, item.getFindustry())
                .setText(R.id.tv_projectlist_addtime, item.getFaddtime())
                .setText(R.id.tv_projectlist_projectname, item.getFprojectname())
                .setText(R.id.tv_projectlist_developers, item.getFdevelopers())
                .setText(R.id.tv_projectlist_area, item.getFarea() + "平米")
                .setText(R.id.tv_projectlist_projectstate, item.getfProjectState())
                .setText(R.id.tv_projectlist_info, item.getFinfo());
    }
}
