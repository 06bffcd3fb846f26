/*
 * Provides a status label on the bg3 background and, unlike every other suggestion state, a
 * non-white text color from integration_ori.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.state.state_suggest;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.State;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.StateContext;

/**
 * 未处理
 */
public class UnDoState implements State {
    @Override
    public void doAction(StateContext context) {
        // Setting itself keeps the context's state from staying null.
        context.setState(this);
    }

    @Override
    public Integer stateBackground() {
        return R.drawable.shape_suggest_state_bg3;
    }

    @Override
    public Integer stateColor() {
        return R.color.integration_ori;
    }

    @Override
    public String stateString() {
        return "未处理";
    }
}
