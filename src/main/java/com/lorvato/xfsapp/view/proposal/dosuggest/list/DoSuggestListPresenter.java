/*
 * Turns list-query arguments into a getAllSuggest request that carries the current user id, and
 * reports the outcome to a DoSuggestListView. One callback instance serves every request; a
 * no-result error is turned into an empty (null) result rather than a failure.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.list;

import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.suggest.SuggestListDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;

import java.util.List;

public class DoSuggestListPresenter {

    private DoSuggestListView mView;
    private SuggestListCallback mSuggestsCall;

    public DoSuggestListPresenter(DoSuggestListView view) {
        mView = view;
        mSuggestsCall = new SuggestListCallback();
    }

    void getSuggests(int type,
                           int curPage,
                           String fisadopt,
                           String funknown,
                           String relatedept,
                           String ftypeid,
                           String begintime,
                           String endtime,
                           String servicetimestart,
                           String servicetimeend,
                           String keywords,
                           int pageSize) {
        // The user id is sent as a string; the fragment's submit-time range arrives as
        // servicetimestart and servicetimeend.
        mSuggestsCall.reqeust(mView.activity(),
                IService.doSuggestService().getAllSuggest(type,""+UserDef.fattuserid, curPage,pageSize, fisadopt, funknown,
                        relatedept, ftypeid, begintime, endtime, servicetimestart,servicetimeend,keywords), "数据加载中");
    }

    private class SuggestListCallback extends HttpManger<List<SuggestListDao>> {

        @Override
        public void onError(Throwable e) {
            // An error whose text contains this marker skips the base handling and calls
            // suggests(null), so the list shows its empty state instead of error().
            if (e.toString().contains("无结果")) {
                mView.suggests(null);
                return;
            }
            // Every other error goes through the base handling before the view is told.
            super.onError(e);
            mView.error();
        }

        @Override
        public void onSuccess(List<SuggestListDao> list) {
            mView.suggests(list);
        }
    }
}
