/*
 * Flattens a DoSuggestBody into a four-key map and posts it through reviewConfirm, using
 * HttpManger with a loading tip and bound to the view's activity. One DoCallback instance serves
 * every request: a success flag calls auditSuccess on the view, and anything else shows a long
 * failure toast.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.audit;

import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.model.CallDoDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.net.repository.body.DoSuggestBody;
import com.lorvato.xfsapp.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 评审
 */
class AuditPresenter {

    private AuditView mView;
    private DoCallback mCallback = new DoCallback();

    AuditPresenter(AuditView view) {
        mView = view;
    }

    void audit(DoSuggestBody body){

        Map<String,Object>map = new HashMap<>();
        map.put("data",body.getData());
        map.put("fid",body.getFid());
        map.put("fsugid",body.getFsugid());
        map.put("hid",body.getHid());

        mCallback.post(mView.activity(),IService.doSuggestService().reviewConfirm(map),TipDef.loading);
    }

    private final class DoCallback extends HttpManger<CallDoDao> {
        @Override
        public void onSuccess(CallDoDao dao) {
            if (dao.isSuccess()){
                mView.auditSuccess();
            }else {
                ToastUtil.showLongToast("评审失败");
            }
        }

    }

}
