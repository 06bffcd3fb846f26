/*
 * Binds a two-level tree of ReportListDao entries. Group rows show a title, and sub rows show an
 * icon plus menu text. The ftype string given at construction picks the sub-row icon for every
 * row, so one adapter instance always shows a single icon style.
 */
package com.lorvato.xfsapp.view.report.adpter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.plumcookingwine.tree.adapter.AbsTreeListAdapter;
import com.plumcookingwine.tree.dao.TreeListDao;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.ReportListDao;

import java.util.List;

public class ReportListAdapter extends AbsTreeListAdapter<ReportListDao,ReportListDao> {
     /**
      * Holds the constructor's ftype. Only the exact value "1" selects the chart icon; null or any
      * other value falls back to the other drawable.
      */
     String feedback ;

    //在adapter初始化时,必须给ReportListAdapter 增加初始化时的ftype参数
    public ReportListAdapter(List<TreeListDao<ReportListDao, ReportListDao>> listData, String ftype) {
        super(listData);
        feedback =ftype;
    }

    @Override
    public int groupLayoutId() {
        return R.layout.item_home_title;
    }

    @Override
    public int subLayoutId() {
        return R.layout.main_grid_item;
    }

    @Override
    public void onBindGroupHolder(AbsTreeListAdapter.GroupItemViewHolder holder, ReportListDao t, int groupPosition,int index) {
        if(t == null)
            return;
        TextView tvTitle = holder.itemView.findViewById(R.id.tvTitle);
        // A null menu hides the title. Visibility is set in both branches, so a view that an
        // earlier null menu hid becomes visible again when bound to a titled item.
        if(t.getMenu()==null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(t.getMenu());
        }
    }

    @Override
    public void onBindSubHolder(AbsTreeListAdapter.SubItemViewHolder holder, ReportListDao v, int groupPosition,int index, int subPosition) {

        if(v == null)
            return;
        ImageView img_chooseImage = holder.itemView.findViewById(R.id.img_chooseImage);
        TextView tv_chooseText = holder.itemView.findViewById(R.id.tv_chooseText);
        // The null check comes before equals, so an adapter built with a null ftype shows the
        // default icon instead of throwing.
        if (feedback!=null && feedback.equals("1")){
            img_chooseImage.setImageResource(R.mipmap.icon_chart);
        }
        else {
            img_chooseImage.setImageResource(R.drawable.icon_11);
        }

        tv_chooseText.setText(v.getMenu());
    }
}
