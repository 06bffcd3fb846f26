/*
 * Callbacks DoPresenter uses to reach the screen: host activity, upload results, completion
 * events.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.dosug;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.model.UploadDao;

public interface DoView {
    RxAppCompatActivity activity();
    void upload(UploadDao data);
    void doSuccess();

    void saveSuccess();
}
