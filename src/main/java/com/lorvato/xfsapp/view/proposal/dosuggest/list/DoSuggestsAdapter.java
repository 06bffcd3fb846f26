/*
 * Binds each suggestion record to one list row: the status badge, the handlers with their own
 * status, the category, the required completion date and the current step. The badge comes from
 * StateStoreSuggest keyed by fstateid, and each handler's status text comes from StateStoreDoFlow
 * keyed by FTYPE. Both factories build new state objects on every call, so rows share no state.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.suggest.SuggestListDao;
import com.lorvato.xfsapp.ui.recyclerview.BaseRvAdapter;
import com.lorvato.xfsapp.utils.UIUtils;
import com.lorvato.xfsapp.utils.UnitUtil;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.impl.StateStoreDoFlow;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.impl.StateStoreSuggest;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.State;

import java.util.List;

public class DoSuggestsAdapter extends BaseRvAdapter<SuggestListDao> {


    DoSuggestsAdapter(Context context, List<SuggestListDao> list) {
        super(context, list);
    }

    @Override
    public int resLayId() {
        return R.layout.item_do_suggest_list;
    }

    @Override
    public void onBindView(BaseRvHolder holder, SuggestListDao bean) {
        //处理状态
        StateStoreSuggest stateStoreSuggest = new StateStoreSuggest();
        // Ids 2 and 3 give WaitAuditState and FinishedState, and any other id, such as 0 or 5,
        // gives WaitDoState. Each of these three returns a non-null color and background, so the
        // Integer unboxing below holds.
        State state = stateStoreSuggest.create(bean.getFstateid());
        TextView tvState = holder.findViewById(R.id.tvAllow);
        tvState.setTextColor(UIUtils.getResources().getColor(state.stateColor()));
        tvState.setBackgroundResource(state.stateBackground());
        tvState.setText(state.stateString());

        //处理人及处理状态
        TextView tvDeal = holder.findViewById(R.id.tvDoFlow);
        // Rows in suggestion state 2 or 3 hide the handler line entirely, while every other state
        // lists each distributed user.
        if(bean.getFstateid() == 3 || bean.getFstateid() == 2){
            tvDeal.setVisibility(View.GONE);
        }else{
            tvDeal.setVisibility(View.VISIBLE);
            List<SuggestListDao.DistributionUserMapList> list = bean.getDistributionUserMapList();
            if(list != null && list.size() > 0){
                StringBuilder stringBuilder = new StringBuilder();
                StateStoreDoFlow stateStoreDoFlow = new StateStoreDoFlow();
                // For names A and B with FTYPE 0 and 4, this builds A(UnDoState
                // label);B(ReserveState label). A semicolon goes between entries but not after the
                // last one.
                for(int i = 0; i < list.size(); i++){
                    String disState = stateStoreDoFlow.create(list.get(i).getFTYPE()).stateString();
                    stringBuilder.append(list.get(i).getREALNAME());
                    stringBuilder.append("(");
                    stringBuilder.append(disState);
                    stringBuilder.append(")");
                    if(i < list.size() -1){
                        stringBuilder.append(";");
                    }
                }
                tvDeal.setText(stringBuilder.toString());
            }else{
                // Cleared explicitly so a reused holder does not keep the previous row's handler
                // text.
                tvDeal.setText("");
            }
        }

        //事务分类
        TextView tvType = holder.findViewById(R.id.tvType);
        tvType.setText(UnitUtil.ToString_(bean.getFname()));

        //要求办结时间
        TextView tvTime = holder.findViewById(R.id.tvTime);
        String time = UnitUtil.ToString_(bean.getFexpectdate());
        // Keeps at most the first 10 characters: a 19-character value is cut to its first 10, and
        // a shorter value is shown unchanged.
        tvTime.setText(time.length() > 10 ? time.substring(0, 10) : time);

        //当前环节
        TextView tvDesc = holder.findViewById(R.id.tvDesc);
        tvDesc.setText(UnitUtil.ToString_(bean.getFcurdesc()));
    }
}
