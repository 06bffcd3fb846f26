/*
 * Provides a status label in white text on the bg2 background, the only shown state that uses that
 * drawable.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.state.state_suggest;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.State;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.StateContext;

/**
 * 未采纳
 */
public class UnAdoptState implements State {
    @Override
    public void doAction(StateContext context) {
        // Registers itself as the context's state; create returns whatever is registered here.
        context.setState(this);
    }

    @Override
    public Integer stateBackground() {
        return R.drawable.shape_suggest_state_bg2;
    }

    @Override
    public Integer stateColor() {
        return R.color.white;
    }

    @Override
    public String stateString() {
        return "未采纳";
    }
}
