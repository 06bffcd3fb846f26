/*
 * Gives the status shown for a handler with FTYPE 4, using white text on the bg8 background that
 * the suggestion-side ReserveState also uses.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.state.state_doflow;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.State;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.StateContext;

/**
 * 已取回
 */
public class ReserveState implements State {
    @Override
    public void doAction(StateContext context) {
        // Sets itself as the context's state so StateStore.create hands it back.
        context.setState(this);
    }

    @Override
    public Integer stateBackground() {
        return R.drawable.shape_suggest_state_bg8;
    }

    @Override
    public Integer stateColor() {
        return R.color.white;
    }

    @Override
    public String stateString() {
        return "已取回";
    }
}
