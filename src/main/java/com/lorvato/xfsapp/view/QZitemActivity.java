/*
 * Shows the activity_qzitem layout; initView and onClick have empty bodies, so its only behaviour
 * is clickFeedBack closing the screen.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorvato.xfsapp.R;

public class QZitemActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "QZitemActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qzitem);
        initView();
    }

    public void initView() {

    }

    /**
     * 关闭
     *
     * @param view 被点击的视图
     */
    public void clickFeedBack(View view) {

        this.finish();
    }

    @Override
    public void onClick(View view) {

    }
}
