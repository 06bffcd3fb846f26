/*
 * Describes one status: its label, its text color and background resource ids, and how it installs
 * itself in a StateContext.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.state.inter;

 public interface State {

    void doAction(StateContext context);

    Integer stateBackground();

    Integer stateColor();

    String stateString();
}
