/*
 * Shows one project's details: the name and developer passed in by the opening screen appear at
 * once, and the project id from the same extras drives a web service request whose reply text is
 * then shown in txt_info.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.collection.SimpleArrayMap;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.data.TipDef;
import com.lorvato.xfsapp.data.UserDef;
import com.lorvato.xfsapp.data.WSDef;
import com.lorvato.xfsapp.utils.StringUtil;
import com.lorvato.xfsapp.utils.WebServiceUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * 项目详情
 */
public class ProjectitemActivity extends Activity {
    private static final String TAG = "ProjectitemActivity";
    /**
     * Project id read from the intent extras; it stays 0 when the key is missing, because
     * Bundle.getInt defaults to 0.
     */
    private int fid = 0;

    public ProjectitemActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projectitem);
        initView();
    }

    public void initView() {

        Bundle extras = this.getIntent().getExtras();
        this.fid = extras.getInt("fid");
        String fprojectname = extras.getString("fprojectname");
        String fdevelopers = extras.getString("fdevelopers");

        EditText txt_projectname = (EditText) findViewById(R.id.txt_projectname);
        txt_projectname.setText(fprojectname);
        EditText txt_developers = (EditText) findViewById(R.id.txt_developers);
        txt_developers.setText(fdevelopers);
        TextView txt_info = (TextView) findViewById(R.id.txt_info);
        // Emptied before the request, so the info view shows nothing until a non-empty reply
        // arrives.
        txt_info.setText("");
        // Must follow the fid assignment above, since the request sends fid as fprojectid.
        initData();
    }

    public void initData() {
        SimpleArrayMap param = new SimpleArrayMap();
        param.put("fprojectid", fid);
        param.put("fuserid", UserDef.fuserid);
        param.put("fgroupid", UserDef.fgroupid);
        WebServiceUtils.call(WSDef.GetprojectInfo, param, new WebServiceUtils.Response() {
            @Override
            public void onSuccess(SoapObject result) {
                if (result == null) return;
                try {
                    String json = result.getProperty(0).toString(); // 转换出来的结果
                    bindForm(json);
                } catch (Exception ex) {
                    Log.d(WSDef.GetprojectInfo, ex.getMessage());
                }
            }

            // Request failures are ignored, which leaves txt_info blank.
            @Override
            public void onError(Exception e) {

            }
        }, this, TipDef.loading);
    }

    /**
     * 绑定信息
     */
    private void bindForm(String json) {
        // The reply is shown as raw text, not parsed; an empty reply keeps the info view empty.
        if (!StringUtil.IsNullOrEmpty(json)) {
            TextView txt_info = (TextView) findViewById(R.id.txt_info);
            txt_info.setText(json);
        }
    }

    public void clickFeedBack(View v) {
        finish();
    }
}
