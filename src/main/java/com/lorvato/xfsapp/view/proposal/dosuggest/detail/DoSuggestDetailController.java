/*
 * Issues the detail and handle requests for the detail screen and passes each result to the
 * provider. Detail failures switch the screen to its error view. Handle failures still call
 * getHandleManager, with an empty object. Both handle requests share one callback, so the screen
 * decides the next step from its own stored button id.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.detail;

import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.DoSuggestDetailDao;
import com.lorvato.xfsapp.model.suggest.HandleManagerDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.utils.ToastUtil;

class DoSuggestDetailController {

    private IDoSuggestDetailProvider mProvider;
    /**
     * Both callbacks are created once and reused for every request this controller makes.
     */
    private DetailCallback mDetailCall = new DetailCallback();
    private HandleManagerCall mHandleCall = new HandleManagerCall();
    DoSuggestDetailController(IDoSuggestDetailProvider provider) {
        this.mProvider = provider;
    }

    /**
     * 获取建议详情
     * @param fpid 建议ID
     */
    void getDoDetail(int fpid) {
        // The user id is sent as a string here, while the two handle requests send it as a number.
        mDetailCall.reqeust(mProvider.activity(), IService.doSuggestService().suggestDetail(fpid,UserDef.fattuserid + "")
                , TipDef.loading);
    }

    void getHandleManager(int fpid,int from) {
        mHandleCall.post(mProvider.activity(), IService.doSuggestService().getHandleManager(fpid,UserDef.fattuserid,from)
                ,TipDef.loading);
    }


    void getHandle(int fpid) {
        // This uses the same callback as getHandleManager, so the provider cannot tell which of
        // the two requests produced a result.
        mHandleCall.post(mProvider.activity(), IService.doSuggestService().getHandle(fpid,UserDef.fattuserid)
                ,TipDef.loading);
    }

    private final class DetailCallback extends HttpManger<DoSuggestDetailDao> {

        @Override
        public void onSuccess(DoSuggestDetailDao doSuggestDao) {
            mProvider.getSuggestDetail(doSuggestDao);

        }

        @Override
        public void onError(Throwable e) {
            // The base error handling runs first, then the screen shows its error state.
            super.onError(e);
            mProvider.error();
        }
    }


    private final class HandleManagerCall extends HttpManger<HandleManagerDao> {

        @Override
        public void onSuccess(HandleManagerDao handleManagerDao) {
            if (mHandleCall == null) {
                ToastUtil.showShortToast("服务器异常");
                return;
            }
            mProvider.getHandleManager(handleManagerDao);
        }

        @Override
        public void onError(Throwable e) {
            // A failed handle request still opens the next screen, with an empty result that the
            // activity fills in.
            mProvider.getHandleManager(new HandleManagerDao());
        }

    }

}
