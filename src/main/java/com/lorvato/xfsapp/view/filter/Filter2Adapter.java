/*
 * Binds a two-level filter list. A group row shows the filter name, its current selection text
 * and, for large groups, a toggle that expands more options. An option row acts as a single choice
 * within its group: a click clears the group's other options and copies the choice's type and text
 * into the group item. A click in the group with id 3 also reports to the OnIsAgree listener,
 * which may be set later through setOnIsAgree and is skipped while null.
 */
package com.lorvato.xfsapp.view.filter;

import android.graphics.drawable.Drawable;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.plumcookingwine.tree.adapter.AbsTreeListAdapter;
import com.plumcookingwine.tree.dao.TreeListDao;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.utils.UIUtils;

import java.util.List;

/**
 * 筛选条件adapter
 */
public class Filter2Adapter extends AbsTreeListAdapter<Filter2Dao, Filter2Dao.OptionDao> {
    private int flag;
    private OnIsAgree mOnIsAgree;

    void setOnIsAgree(OnIsAgree pOnIsAgree) {
        mOnIsAgree = pOnIsAgree;
    }

    Filter2Adapter(List<TreeListDao<Filter2Dao, Filter2Dao.OptionDao>> pMConditions) {
        super(pMConditions);
    }

    @Override
    public void onBindGroupHolder(@NonNull AbsTreeListAdapter<Filter2Dao, Filter2Dao.OptionDao>.GroupItemViewHolder pHolder, Filter2Dao pDao, int pPosition, int pSize) {
        TextView lTv = pHolder.itemView.findViewById(R.id.tvFilter);
        lTv.setText(pDao.getFilter());
        CheckBox lCheckBox = pHolder.itemView.findViewById(R.id.cbDesc);
        //如果cb有小箭头
        if (mTreeList.get(pPosition).getSubList().size() > 6) {
            Drawable lGroupAem = UIUtils.getResources().getDrawable(R.drawable.cb_selector_more);
            lGroupAem.setBounds(0, 0, lGroupAem.getMinimumWidth(), lGroupAem.getMinimumHeight());
            //设置在右边
            lCheckBox.setCompoundDrawables(null, null, lGroupAem, null);
        } else {
            //手动清除样式
            lCheckBox.setCompoundDrawables(null, null, null, null);
        }
        // The checkbox shows the group's expanded flag, and its text is the group's current
        // selection description.
        lCheckBox.setChecked(pDao.isShowMore());
        lCheckBox.setText(pDao.getDesc());
        lCheckBox.setOnClickListener(pView -> {
            // Flips the stored flag before calling toggleMoreHide, using the position captured
            // when this row was bound.
            pDao.setShowMore(!pDao.isShowMore());
            toggleMoreHide(pPosition);
        });
    }

    @Override
    public void onBindSubHolder(@NonNull AbsTreeListAdapter<Filter2Dao, Filter2Dao.OptionDao>.SubItemViewHolder pHolder, Filter2Dao.OptionDao pOption, int pPosition, int pGroupPosition, int pSize) {
        CheckBox lCheckBox = pHolder.itemView.findViewById(R.id.cbOption);
        lCheckBox.setText(pOption.getDesc());
        lCheckBox.setChecked(pOption.isCheck());
        lCheckBox.setOnClickListener(pView -> {
            // Reads the checkbox after the click has already toggled it, so isCheck is the new
            // state.
            boolean isCheck = lCheckBox.isChecked();
            //同组只保留一个选中项
            for (int i = 0; i < mTreeList.get(pGroupPosition).getSubList().size(); i++) {
                mTreeList.get(pGroupPosition).getSubList().get(i).setCheck(false);
            }
            // All options in the group are cleared first, so at most one option stays checked;
            // unchecking the only checked option leaves none.
            pOption.setCheck(isCheck);
            if (isCheck) {
                mTreeList.get(pGroupPosition).getGroupDao().setType(pOption.getType());
                mTreeList.get(pGroupPosition).getGroupDao().setDesc(pOption.getDesc());
            } else {
                // With nothing chosen, the group is reset to type 0 and empty text.
                mTreeList.get(pGroupPosition).getGroupDao().setType(0);
                mTreeList.get(pGroupPosition).getGroupDao().setDesc("");
            }
            // Group 3 reports isAgree as the negation of its second option: if the option at index
            // 1 is checked, the result is false; if index 0 or nothing is checked, it is true.
            // This requires the group to have at least two options.
            if (mTreeList.get(pGroupPosition).getGroupDao().getId() == 3) {
                if (mOnIsAgree != null)
                    mOnIsAgree.isAgree(!mTreeList.get(pGroupPosition).getSubList().get(1).isCheck());
            }
            // Rebinds every row so the cleared options and the updated group text appear.
            notifyDataSetChanged();
        });
    }

    @Override
    public int groupLayoutId() {
        return R.layout.item_filter2;
    }

    @Override
    public int subLayoutId() {
        return R.layout.item_option;
    }

    public interface OnIsAgree {
        void isAgree(boolean isAgree);
    }
}
