/*
 * Sends this screen's submit, draft and file-upload requests and reports the results to a DoView.
 * done() and save() build the same parameter map from a DoSuggestBody but post to different
 * service methods through one shared DoCallback. The flag field records which call was made last,
 * so the callback knows whether to report doSuccess or saveSuccess. Uploads go through
 * UploadCallback, which passes the returned UploadDao to the view's upload().
 */
package com.lorvato.xfsapp.view.proposal.dosuggest.dosug;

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

/**
 * 保存暂存数据
 */
class DoPresenter {
    /**
     * Set to 0 by done() and 1 by save() just before posting, and read only when DoCallback
     * receives a response.
     */
    private int flag;
    private DoView mView;
    private DoCallback mDoCall = new DoCallback();
    private UploadCallback uploadCallback = new UploadCallback();

    DoPresenter(DoView view) {
        mView = view;
    }

    void done(DoSuggestBody build) {
        //  0. 处理   1. 暂存
        flag = 0;
        Map<String, Object> map = new HashMap<>();
        map.put("data", build.getData());
        map.put("fid", build.getFid());
        map.put("fsugid", build.getFsugid());
        map.put("fileMap", build.getFileMap());
        // Submit leaves out hid when it is null, while save() always puts the key, even with a
        // null value.
        if (build.getHid() != null) {
            map.put("hid", build.getHid());
        }
        mDoCall.post(mView.activity(), IService.doSuggestService().saveOrupdate(map), TipDef.loading);

    }

    void save(DoSuggestBody build) {
        //0. 处理   1. 暂存
        flag = 1;
        Map<String, Object> map = new HashMap<>();
        map.put("data", build.getData());
        map.put("fid", build.getFid());
        map.put("fsugid", build.getFsugid());
        map.put("hid", build.getHid());
        map.put("fileMap", build.getFileMap());
        mDoCall.post(mView.activity(), IService.doSuggestService().saveSuggest(map), TipDef.loading);
    }

    void upload(MultipartBody.Part part, RequestBody shi,
                RequestBody userid, RequestBody type,
                RequestBody file, RequestBody sugid) {
        // Passes the parts to uploadFile in the order received, with "正在上传..." as the loading
        // text.
        uploadCallback.reqeust(mView.activity(), IService.commonService()
                        .uploadFile(part, shi, userid, type, file, sugid),
                "正在上传...");
    }

    private final class UploadCallback extends HttpManger<UploadDao> {

        @Override
        public void onSuccess(UploadDao data) {
            mView.upload(data);
        }
    }

    private final class DoCallback extends HttpManger<CallDoDao> {

        @Override
        public void onSuccess(CallDoDao data) {
            // A response whose isSuccess() is false shows a generic failure toast and calls
            // neither view callback, so the screen stays open.
            if (data.isSuccess()) {
                if (flag == 1) {
                    mView.saveSuccess();
                }
                if (flag == 0) {
                    mView.doSuccess();
                }
            } else {
                ToastUtil.showShortToast("处理失败");
            }
        }
    }
}
