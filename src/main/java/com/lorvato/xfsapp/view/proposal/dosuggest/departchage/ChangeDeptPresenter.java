/*
 * Bridges the department-change screen to the network layer. changeDept sends the chosen
 * department, the reason, the suggestion id and the current user id through one reusable
 * ChangeCall. getDept fetches the full department list through QuestionTypeCallback. Each
 * callback's onSuccess reports back to the view: changed() after a change, and getDepts(...) with
 * the list.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.departchage;

import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.NullObjDao;
import com.lorvato.xfsapp.model.suggest.AllPartDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.utils.ToastUtil;

class ChangeDeptPresenter {
     private ChangeDeptView mView;
     private ChangeCall mChangeCall = new ChangeCall();
     private QuestionTypeCallback mTypeCall = new QuestionTypeCallback();

     ChangeDeptPresenter(ChangeDeptView view) {
          this.mView = view;
     }

     void changeDept(String deptId, String reason, String suggestId) {
          // The user id becomes a string by concatenation; the argument order here is department,
          // suggestion, reason, user, which differs from the order this method receives them.
          mChangeCall.reqeust(mView.activity(), IService.doSuggestService().modifyDept(deptId, suggestId, reason, UserDef.fattuserid + ""), TipDef.loading);
     }

     private final class ChangeCall extends HttpManger<NullObjDao> {
          @Override
          public void onSuccess(NullObjDao dao) {
                mView.changed();
          }
     }

     void getDept() {
          mTypeCall.reqeust(mView.activity(), IService.commonService().getAllPart(), "");
     }

     class QuestionTypeCallback extends HttpManger<AllPartDao> {
          @Override
          public void onSuccess(AllPartDao dao) {
               // A null payload shows a retry toast and leaves the view untouched.
               if(dao==null) {
                    ToastUtil.showShortToast("获取筛选数据失败，请重新获取");
                    return;
               }
               mView.getDepts(dao.getPart());
          }


     }

}
