/*
 * Shows one report's detail screen: the title comes from the launching intent's flabel extra, and
 * the body is fetched from the server by the fid extra behind a loading tip. The response callback
 * writes into tvContent, which init looks up, so init must have run before the response arrives.
 */
package com.lorvato.xfsapp.view.report;

import android.view.View;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.model.NullObjDao;
import com.lorvato.xfsapp.net.BaseResultEntity;
import com.lorvato.xfsapp.net.HttpManger;
import com.lorvato.xfsapp.net.factory.IService;
import com.lorvato.xfsapp.utils.ToastUtil;
import com.lorvato.xfsapp.view.base.RxBaseActivity;

/**
 * 报表明细：标题为菜单名(flabel)，内容为按菜单编号(fid)向服务端取回的报表信息
 */
public class ReportItemActivity extends RxBaseActivity {
    private TextView tvContent;

    @Override
    public int resLayoutId() {
        return R.layout.activity_reportitem;
    }

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("flabel"));
        tvContent = findViewById(R.id.tvContent);
    }

    @Override
    public void logic() {
        // Sends the current user code and the fid extra; if the intent has no fid, getStringExtra
        // gives null and that is passed to the service as is.
        new ReportInfoCallback().reqeust_normal(this,
                IService.reportService().reportInfo(UserDef.fusercode, getIntent().getStringExtra("fid")), TipDef.loading);
    }

    public void clickFeedBack(View view) {
        finish();
    }

    private class ReportInfoCallback extends HttpManger<NullObjDao> {
        @Override
        public void onDownSuccess_normal(BaseResultEntity<NullObjDao> baseResultEntity) {
            // A failed result only toasts its message and leaves the content text empty.
            if (!baseResultEntity.isSuccess()) {
                ToastUtil.showShortToast(baseResultEntity.getMessage());
                return;
            }
            // On success the report text is read from the result's message field; the NullObjDao
            // payload is not used.
            tvContent.setText(baseResultEntity.getMessage());
        }
    }
}
