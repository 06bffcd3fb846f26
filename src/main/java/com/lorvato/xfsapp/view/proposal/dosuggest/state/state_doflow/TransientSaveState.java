/*
 * Gives the status for a handler whose FTYPE is 6 or 7, shown as white text on the bg5 background.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.state.state_doflow;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.State;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.StateContext;

/**
 * 已暂存
 */
public class TransientSaveState implements State {
    @Override
    public void doAction(StateContext context) {
        // Without this call the context would stay null and create would return null.
        context.setState(this);
    }

    @Override
    public Integer stateBackground() {
        return R.drawable.shape_suggest_state_bg5;
    }

    @Override
    public Integer stateColor() {
        return R.color.white;
    }

    @Override
    public String stateString() {
        return "已暂存";
    }
}
