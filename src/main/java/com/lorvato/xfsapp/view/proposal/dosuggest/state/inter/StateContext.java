/*
 * Holds the state chosen by StateStore.create; it stays null until some state's doAction calls
 * setState.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.state.inter;

public class StateContext {

    private State mState = null;

    public void setState(State state) {
        mState = state;
    }

    public State getState() {
        return mState;
    }
}
