/*
 * Callbacks the reply presenter uses to report save, confirm and upload results and to obtain the
 * host activity.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.gmreply;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.model.UploadDao;

public interface GMReplyView {
    void doSuccess();
    void saveSuccess();
    void upload(UploadDao uploadDao);
    RxAppCompatActivity activity();
}
