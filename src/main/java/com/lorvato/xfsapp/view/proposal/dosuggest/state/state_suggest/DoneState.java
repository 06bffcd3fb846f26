/*
 * Provides the suggestion-side counterpart of the do-flow DoneState, with the same label, white
 * text and bg1 background. The two classes share a simple name but sit in different packages.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.state.state_suggest;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.State;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.StateContext;

/**
 * 已处理
 */
public class DoneState implements State {
    @Override
    public void doAction(StateContext context) {
        // Registering itself is what lets StateStore.create return this instance.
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
        return "已处理";
    }
}
