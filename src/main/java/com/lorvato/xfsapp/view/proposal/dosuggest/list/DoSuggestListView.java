/*
 * Callbacks a suggestion list implements: receive a page of rows or null, report a failure, and
 * supply its activity.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.list;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.model.suggest.SuggestListDao;

import java.util.List;

public interface DoSuggestListView {
    void suggests(List<SuggestListDao> list);
    void error();
    RxAppCompatActivity activity();
}
