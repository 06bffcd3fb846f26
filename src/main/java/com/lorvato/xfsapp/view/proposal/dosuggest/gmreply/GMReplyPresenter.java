/*
 * Builds parameter maps from a DoSuggestBody and posts them as either a save or a confirm request,
 * then routes the reply back to the GMReplyView. Both requests share one DoCallback, so the flag
 * field is set just before each post and read when the reply arrives to decide whether saveSuccess
 * or doSuccess is called. File uploads go through a separate UploadCallback that hands the
 * UploadDao straight to the view. Every request uses the view's activity as its host.
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.gmreply;

import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.model.CallDoDao;
import com.lorvato.xfsapp.model.UploadDao;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.net.repository.body.DoSuggestBody;
import com.lorvato.xfsapp.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

class GMReplyPresenter {

    private GMReplyView mView;
    /**
     * A single inner instance serves both save and confirm replies; being non-static, it reads
     * this presenter's flag and mView.
     */
    private DoCallback mDoCall = new DoCallback();
    private UploadCallback uploadCallback = new UploadCallback();

    GMReplyPresenter(GMReplyView view) {
        this.mView = view;
    }

    /**
     * 1 marks a save and 0 marks a confirm; DoCallback.onSuccess compares against exactly these
     * two values.
     */
    private int flag;

    void save(DoSuggestBody body) {
        flag = 1;

        Map<String,Object> map = new HashMap<>();
        map.put("data",body.getData());
        map.put("fid",body.getFid());
        map.put("fsugid",body.getFsugid());
        map.put("fileMap",body.getFileMap());
        // In save the "hid" key is left out entirely when the body has none, whereas confirm puts
        // it unconditionally, so that map may hold a null value (HashMap allows it).
        if (body.getHid()!=null){
            map.put("hid",body.getHid());

        }

        mDoCall.post(mView.activity(), IService.doSuggestService().saveGmSuggest(map), TipDef.loading);
    }

    void confirm(DoSuggestBody body) {
        flag = 0;

        Map<String,Object> map = new HashMap<>();
        map.put("data",body.getData());
        map.put("fid",body.getFid());
        map.put("fsugid",body.getFsugid());
        map.put("hid",body.getHid());
        map.put("fileMap",body.getFileMap());

        mDoCall.post(mView.activity(), IService.doSuggestService().gmConfirm(map), TipDef.loading);
    }
    /**
     * 上传
     */
    void upload(MultipartBody.Part body,
                RequestBody fbusiness,
                RequestBody ftype,
                RequestBody fmessageid,
                RequestBody ftopic,
                RequestBody fattuserid){
        // The parts are passed through unchanged to uploadFile, and the reply reaches mView.upload
        // without any success check.
        uploadCallback.reqeust(mView.activity(),
                IService.commonService().uploadFile(body,fbusiness,ftype,fmessageid,ftopic,fattuserid),"正在上传...");
    }
    private final class DoCallback extends HttpManger<CallDoDao> {
        @Override
        public void onSuccess(CallDoDao callDoDao) {
            // A reply whose isSuccess is false only shows a toast with the server message; neither
            // view callback runs.
            if (callDoDao.isSuccess()) {
                if (flag == 1) {
                    mView.saveSuccess();
                }
                if (flag == 0) {
                    mView.doSuccess();
                }
            } else {
                ToastUtil.showShortToast("处理失败:" + callDoDao.getMessage());
            }
        }
    }
    private final class UploadCallback extends HttpManger<UploadDao>{

        @Override
        public void onSuccess(UploadDao uploadDao) {
            mView.upload(uploadDao);
        }
    }
}
