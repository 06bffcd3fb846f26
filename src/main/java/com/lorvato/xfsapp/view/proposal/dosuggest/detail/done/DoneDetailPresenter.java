/*
 * Sends the take-back request for a handled suggestion and reports the outcome to DoneDetailView.
 * cancel builds the afterBack call and passes it, the view's activity and a progress text to a
 * reused CancelCall. CancelCall.onSuccess calls canceled only for response code 0 and otherwise
 * toasts the server message.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.detail.done;

import com.lorvato.xfsapp.model.CallDoDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.utils.ToastUtil;

class DoneDetailPresenter {
    private CancelCall mCancelCall = new CancelCall();

    private DoneDetailView mView;

    DoneDetailPresenter(DoneDetailView v) {
        mView = v;
    }

    void cancel(String fsuggestid, String fattuserid, String suggeststate) {
        mCancelCall.post(mView.activity(),
                IService.doSuggestService().afterBack(fsuggestid, fattuserid, suggeststate), "正在取回");
    }

    private final class CancelCall extends HttpManger<CallDoDao> {

        @Override
        public void onSuccess(CallDoDao data) {
            if (data.getCode() == 0) {
                mView.canceled();
            } else {
                ToastUtil.showShortToast("取回失败:" + data.getMessage());
            }
        }
    }
}
