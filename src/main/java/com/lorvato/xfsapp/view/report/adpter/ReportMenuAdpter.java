/*
 * Feeds an expandable two-level menu from a list of ReportMenu groups, each holding its child
 * items through getChildBean. The count, lookup and view methods all index the same groups list,
 * so any group and child position the list widget passes must stay below the sizes reported here.
 * Group rows show the group NAME and child rows the child NAME, and ids are plain positions.
 */
package com.lorvato.xfsapp.view.report.adpter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.ReportMenu;

import java.util.List;

public class ReportMenuAdpter extends BaseExpandableListAdapter {
    /**
     * The caller's list is stored directly rather than copied, so later changes to it show up in
     * the next count or view request.
     */
    private List<ReportMenu> groups;
    private LayoutInflater layoutInflater;


    public ReportMenuAdpter(Context context, List<ReportMenu> groups) {
        this.groups = groups;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // 获得某个父项的某个子项
    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // There is no null check here, unlike getChildrenCount. This method depends on callers
        // staying below that count, which is 0 for a null child list.
        return groups.get(groupPosition).getChildBean().get(childPosition);
    }

    // 获得父项的数量
    @Override
    public int getGroupCount() {
        return groups.size();
    }

    // 获得某个父项的子项数目
    @Override
    public int getChildrenCount(int groupPosition) {
        Log.d("ReportMenuAdpter","-->"+groupPosition);
        // A group without a child list reports zero children, so expanding it shows nothing
        // instead of failing on size().
        if(groups.get(groupPosition).getChildBean()==null){
            return 0;
        }
        return groups.get(groupPosition).getChildBean().size();
    }

    // 获得某个父项
    @Override
    public Object getGroup(int groupPosition) {

        return groups.get(groupPosition);
    }

    // 获得某个父项的id
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    // 获得某个父项的某个子项的id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within their group. For example, the first child of group 0
        // and the first child of group 1 both get id 0.
        return childPosition;
    }

    // 按函数的名字来理解应该是是否具有稳定的id，这个方法目前一直都是返回true
    @Override
    public boolean hasStableIds() {
        return true;
    }

    // 获得父项显示的view
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A passed-in convertView is reused and only its text is reset. When a new view is
            // inflated, the null root means the layout root's params are not resolved against the
            // parent.
            convertView = layoutInflater.inflate(R.layout.reportmenu_parent, null);
        }
        // 一级
        TextView tv_group = (TextView) convertView.findViewById(R.id.tv_group);
        String parent1 = groups.get(groupPosition).getNAME();
        tv_group.setText(parent1);

        return convertView;
    }

    // 获得子项显示的view
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.reportmenu_child, null);
        }
        // 二级
        ImageView iv_child = (ImageView) convertView.findViewById(R.id.iv_child);
        TextView tv_child = (TextView) convertView.findViewById(R.id.tv_child);
        // Reads the NAME of the child item at this position, whatever the variable name suggests.
        // Every child row uses the same layout regardless of isLastChild.
        String parentNAME = groups.get(groupPosition).getChildBean().get(childPosition).getNAME();
        tv_child.setText(parentNAME);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and receive clicks.
        return true;
    }


}
