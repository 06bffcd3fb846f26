/*
 * Builds a state from a numeric code: subclasses pick the class in createState, and create lets
 * that state register itself in a fresh StateContext and then returns what was registered. Since
 * each shown state registers itself, the result is the same object createState built.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.state.inter;

public abstract class StateStore {


    public State create(int type){
        StateContext stateContext = new StateContext();
        createState(type).doAction(stateContext);
        return stateContext.getState();
    }

    public abstract State createState(int type);
}
