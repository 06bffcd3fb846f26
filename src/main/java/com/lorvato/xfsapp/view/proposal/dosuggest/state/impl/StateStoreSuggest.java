/*
 * Maps a suggestion's fstateid to the state that colors and labels the status badge in the list.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.state.impl;

import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.State;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.StateStore;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.state_suggest.FinishedState;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.state_suggest.WaitAuditState;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.state_suggest.WaitDoState;

public class StateStoreSuggest extends StateStore {

    @Override
    public State createState(int type) {
        // Only 2 and 3 have their own states; every other id, including 0 and negatives, yields
        // WaitDoState.
        switch (type){
            case 2:
                return new WaitAuditState();
            case 3:
                return new FinishedState();
            default:
                return new WaitDoState();
        }
    }
}
