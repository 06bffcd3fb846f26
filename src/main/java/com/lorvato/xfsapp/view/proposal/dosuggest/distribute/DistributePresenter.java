/*
 * Submits an assignment. distribute passes the comma-joined user ids, the guidance text, the
 * current user's id and the suggestion id to addUsers, running it through a reused DistributeCall
 * with the shared loading text. Any response that reaches onSuccess is reported as a completed
 * assignment.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.distribute;

import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.NullObjDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;

class DistributePresenter {
    private DistributeCall mDistributeCall = new DistributeCall();
    private DistributeView mView;

    DistributePresenter(DistributeView v) {
        this.mView = v;
    }

    void distribute(String fids, String fsuggest, String fsuggestId) {
        mDistributeCall.reqeust(mView.activity(),
                IService.doSuggestService().addUsers(fids, fsuggest, UserDef.fattuserid + "", fsuggestId), TipDef.loading);
    }

    private final class DistributeCall extends HttpManger<NullObjDao> {

        @Override
        public void onSuccess(NullObjDao data) {
            mView.distributeSuccess();
        }
    }
}
