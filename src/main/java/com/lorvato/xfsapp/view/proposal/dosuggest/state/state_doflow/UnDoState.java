/*
 * Gives the status for a handler with FTYPE 0; it defines no background or text color, so only its
 * label carries a value.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.state.state_doflow;

import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.State;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.StateContext;

/**
 * 未处理
 */
public class UnDoState implements State {
    @Override
    public void doAction(StateContext context) {
        context.setState(this);
    }

    @Override
    public Integer stateBackground() {
        // Null here; the adapter reads only stateString from do-flow states and never these
        // resource ids.
        return null;
    }

    @Override
    public Integer stateColor() {
        return null;
    }

    @Override
    public String stateString() {
        return "未处理";
    }
}
