/*
 * Callbacks DistributePresenter uses: the activity that hosts the request and a hook for a
 * completed assignment.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.distribute;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public interface DistributeView {
    RxAppCompatActivity activity();
    void distributeSuccess();
}
