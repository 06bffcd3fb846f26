/*
 * Binds ranking entries into the rows of a leaderboard list, using the base adapter's holder to
 * find and fill four text views per row. Rows at adapter positions 0 to 2 get the highlight
 * colours, and every later row is drawn in light gray.
 */
package com.lorvato.xfsapp.view.proposal.integration;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.IntegrationDao;
import com.lorvato.xfsapp.ui.recyclerview.BaseRvAdapter;
import com.lorvato.xfsapp.utils.UIUtils;
import com.lorvato.xfsapp.utils.UnitUtil;

import java.util.List;

public class IntegrationAdapter extends BaseRvAdapter<IntegrationDao> {
    public IntegrationAdapter(Context ctx, List<IntegrationDao> list) {
        super(ctx, list);
    }

    @Override
    public int resLayId() {
        return R.layout.item_integration;
    }

    @Override
    public void onBindView(BaseRvAdapter.BaseRvHolder holder, IntegrationDao t) {
        TextView tvIntegration = (TextView) holder.findViewById(R.id.tvIntegration);
        TextView tvName = (TextView) holder.findViewById(R.id.tvName);
        TextView tvDepart = (TextView) holder.findViewById(R.id.tvDepart);
        TextView tvScore = (TextView) holder.findViewById(R.id.tvScore);
        // Positions 0, 1 and 2 are the top three. The lower bound also excludes -1, which
        // getAdapterPosition returns while a holder has no position.
        if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() < 3) {
            tvIntegration.setTextColor(UIUtils.getResources().getColor(R.color.integration_ori));
            tvName.setTextColor(UIUtils.getResources().getColor(R.color.integration_gray_dark));
            tvDepart.setTextColor(UIUtils.getResources().getColor(R.color.integration_gray_dark));
            tvScore.setTextColor(UIUtils.getResources().getColor(R.color.integration_ori));
        } else {
            tvIntegration.setTextColor(UIUtils.getResources().getColor(R.color.integration_gray_light));
            tvName.setTextColor(UIUtils.getResources().getColor(R.color.integration_gray_light));
            tvDepart.setTextColor(UIUtils.getResources().getColor(R.color.integration_gray_light));
            tvScore.setTextColor(UIUtils.getResources().getColor(R.color.integration_gray_light));
        }
        // An empty type falls back to the 1-based position, so position 4 shows rank 5. A
        // non-empty type is shown as it is.
        holder.setText(R.id.tvIntegration, TextUtils.isEmpty(t.getType()) ? UnitUtil.ToString(holder.getAdapterPosition() + 1) : t.getType());
        holder.setText(R.id.tvName, UnitUtil.ToString(t.getFname()));
        holder.setText(R.id.tvDepart, UnitUtil.ToString(t.getFdepartment()));
        // A negative score shows a fixed label string in place of a number.
        holder.setText(R.id.tvScore, t.getFscore() < 0 ? "分数" : UnitUtil.ToString(t.getFscore()));
    }

}
