/*
 * Supplies the default badge for every fstateid other than 2 or 3, a white label on bg1, and
 * leaves the handler line visible.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.state.state_suggest;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.State;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.StateContext;

/**
 * 待处理
 */
public class WaitDoState implements State {

    @Override
    public void doAction(StateContext context) {
        // Registers itself so create returns it rather than null.
        context.setState(this);
    }

    @Override
    public Integer stateBackground() {
        return R.drawable.shape_suggest_state_bg1;
    }

    @Override
    public Integer stateColor() {
        return R.color.white;
    }

    @Override
    public String stateString() {
        return "待处理";
    }
}
