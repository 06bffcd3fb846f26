/*
 * Supplies the badge for suggestions whose fstateid is 3, a white label on bg6; the adapter also
 * hides the handler line for such rows.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.state.state_suggest;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.State;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.StateContext;

/**
 * 完结
 */
public class FinishedState implements State {
    @Override
    public void doAction(StateContext context) {
        // Sets itself as the current state so create returns it.
        context.setState(this);
    }

    @Override
    public Integer stateBackground() {
        return R.drawable.shape_suggest_state_bg6;
    }

    @Override
    public Integer stateColor() {
        return R.color.white;
    }

    @Override
    public String stateString() {
        return "结束";
    }
}
