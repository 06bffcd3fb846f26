/*
 * The contract the presenter uses to reach the screen: its activity for requests and a success
 * callback.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.audit;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public interface AuditView {
    RxAppCompatActivity activity();
    void auditSuccess();
}
