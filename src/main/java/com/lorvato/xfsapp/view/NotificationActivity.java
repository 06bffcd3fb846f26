/*
 * Starts or stops a service through two buttons, addressing it by an action string restricted to
 * this app's package. Both buttons share one click handler that builds the same intent and differs
 * only in whether startService or stopService is called. A toast confirms each request.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.utils.FormUtil;

public class NotificationActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "NotificationActivity";

    private Button btnStart;
    private Button btnStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initView();
    }

    public void initView(){

        btnStart = (Button)findViewById(R.id.btnStart);
        btnStop = (Button)findViewById(R.id.btnStop);

        btnStart.setOnClickListener(this);
        btnStop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent =null;
        // Switching on view ids with case labels requires the R ids to be compile-time constants,
        // which holds in an application module.
        switch (v.getId()){
            case R.id.btnStart:
                intent = new Intent();
                intent.setAction("com.lorvato.xfsapp.Service.NotificationService");
                // Setting the package makes the action intent explicit. Android 5.0 and later
                // reject implicit intents passed to startService and stopService.
                intent.setPackage(getPackageName());
                startService(intent);
                // Shown right after the request without checking the result of startService.
                FormUtil.toast(NotificationActivity.this,"推送服务已开启");
                break;
            case R.id.btnStop:
                intent = new Intent();
                intent.setAction("com.lorvato.xfsapp.Service.NotificationService");
                intent.setPackage(getPackageName());
                stopService(intent);
                FormUtil.toast(NotificationActivity.this,"推送服务已关闭");
                break;
        }
    }

    public void clickFeedBack(View v){
        this.finish();
    }
}
