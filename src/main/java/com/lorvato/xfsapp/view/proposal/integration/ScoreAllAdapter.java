/*
 * Binds a user's score records into rows, each showing a 1-based sequence number, the date and the
 * score.
 */
package com.lorvato.xfsapp.view.proposal.integration;

import android.content.Context;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.MyScore;
import com.lorvato.xfsapp.ui.recyclerview.BaseRvAdapter;
import com.lorvato.xfsapp.utils.UnitUtil;

import java.util.List;

public class ScoreAllAdapter extends BaseRvAdapter<MyScore> {
    public ScoreAllAdapter(Context ctx, List<MyScore> list) {
        super(ctx, list);
    }


    @Override
    public int resLayId() {
        return R.layout.item_score_all;
    }

    @Override
    public void onBindView(BaseRvHolder holder, MyScore t) {
        holder.setText(R.id.tvIntegration, String.valueOf(holder.getAdapterPosition() + 1));
        // Keeps only the first 10 characters of the date string, so the string must be at least
        // that long or substring throws.
        holder.setText(R.id.tvDate, t.getFdatetimeStr().substring(0, 10));
        holder.setText(R.id.tvScore, UnitUtil.ToString(t.getFscore()));
    }
}
