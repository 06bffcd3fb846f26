/*
 * Callbacks DoneDetailPresenter needs: the host activity for requests and a hook when take-back
 * succeeds.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.detail.done;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public interface DoneDetailView {
    RxAppCompatActivity activity();
    void canceled();
}
