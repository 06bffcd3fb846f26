/*
 * The callbacks the detail controller needs from its screen: the host activity for requests, plus
 * result and error handlers.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.detail;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.model.DoSuggestDetailDao;
import com.lorvato.xfsapp.model.suggest.HandleManagerDao;

interface IDoSuggestDetailProvider {
    RxAppCompatActivity activity();
    void getSuggestDetail(DoSuggestDetailDao doSuggestDetailDao);
    void getHandleManager(HandleManagerDao dao);
    void error();
}
