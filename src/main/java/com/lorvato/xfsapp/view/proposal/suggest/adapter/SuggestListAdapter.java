/*
 * Fills each suggestion row with its content, expected date and current description, and sets a
 * status badge whose text, colour and background depend on the state id, the adopt flag and the
 * list the adapter was built for. The className passed in is compared with SugListAllFragment's
 * full class name, so rows in that list always show the adopt status.
 */
package com.lorvato.xfsapp.view.proposal.suggest.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.SuggestDao;
import com.lorvato.xfsapp.ui.recyclerview.BaseRvAdapter;
import com.lorvato.xfsapp.utils.UIUtils;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.view.proposal.suggest.SugListAllFragment;

import java.util.List;

public class SuggestListAdapter extends BaseRvAdapter<SuggestDao> {
    /**
     * Must be non-null, since onBindView calls equals on it for every row.
     */
    private String className;//通过该属性判断进入的是哪个标签

    public SuggestListAdapter(Context mContext, List<SuggestDao> list, String className) {
        super(mContext, list);
        this.className = className;
    }

    @Override
    public void onBindView(BaseRvHolder holder, SuggestDao item) {
        holder.setText(R.id.tvTitle, UnitUtil.ToString(item.getFcontent()));
        holder.setText(R.id.tvTime, "：" + UnitUtil.stampToDate(item.getFexpectdate()));
        holder.setText(R.id.tvDesc, UnitUtil.ToString(item.getFcurdesc()));
        TextView tvAllow = (TextView) holder.findViewById(R.id.cbAllow);

        // States 2 and up, or any row in the all-suggestions list, show 采纳 for Fisadopt 0 and 未采纳
        // for 1; elsewhere a state of 0 or 1 falls to the next branch.
        if (item.getFstateid() >= 2 || className.equals(SugListAllFragment.class.getName())) {
            if (item.getFisadopt() == 0) {//采纳
                tvAllow.setText("采纳");
                tvAllow.setTextColor(UIUtils.getResources().getColor(R.color.white));
                tvAllow.setBackgroundResource(R.drawable.shape_suggest_state_bg1);
            } else if (item.getFisadopt() == 1) {//未采纳
                tvAllow.setText("未采纳");
                tvAllow.setTextColor(UIUtils.getResources().getColor(R.color.white));
                tvAllow.setBackgroundResource(R.drawable.shape_suggest_state_bg2);
            }
        } else {
            // Worked cases: state 0 or 1 shows 未处理, -2 shows 草稿, -3 shows 暂存; -1 and other
            // negatives match no branch and leave the badge untouched.
            if (item.getFstateid() >= 0) {
                tvAllow.setText("未处理");
                tvAllow.setBackgroundResource(R.drawable.shape_suggest_state_bg3);
                tvAllow.setTextColor(UIUtils.getResources().getColor(R.color.integration_ori));
            } else if (item.getFstateid() == -2) {
                tvAllow.setText("草稿");
                tvAllow.setBackgroundResource(R.drawable.shape_suggest_state_bg4);
                tvAllow.setTextColor(UIUtils.getResources().getColor(R.color.white));
            } else if (item.getFstateid() == -3) {
                tvAllow.setText("暂存");
                tvAllow.setBackgroundResource(R.drawable.shape_suggest_state_bg5);
                tvAllow.setTextColor(UIUtils.getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Overrides the base count so a null mList yields 0 rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int resLayId() {
        return R.layout.item_suggest_list;
    }
}
