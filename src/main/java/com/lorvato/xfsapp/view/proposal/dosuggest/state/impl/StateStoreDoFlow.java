/*
 * Maps a handler's numeric FTYPE to the do-flow state whose label the adapter shows after that
 * handler's name.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.state.impl;

import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.State;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.inter.StateStore;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.state_doflow.DoneState;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.state_doflow.ReserveState;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.state_doflow.TransientSaveState;
import com.lorvato.xfsapp.view.proposal.dosuggest.state.state_doflow.UnDoState;

public class StateStoreDoFlow extends StateStore {

    @Override
    public State createState(int type) {
        // Codes 6 and 7 share one state, and 2, 3 and every unlisted code such as 1, 5 or -1 fall
        // through to the do-flow DoneState.
        switch (type){
            case 6:
            case 7:
                return new TransientSaveState();
            case 0:
                return new UnDoState();
            case 4:
                return new ReserveState();
            case 2:
            case 3:
            default:
                return new DoneState();
        }
    }
}
