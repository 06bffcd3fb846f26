/*
 * Shows the activity_mpitem layout with a back handler that finishes the screen. initView and
 * onClick have empty bodies, so the layout's views have no behavior of their own.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorvato.xfsapp.R;

public class MPitemActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "MPitemActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpitem);
        initView();
    }

    public void initView() {

    }

    public void clickFeedBack(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {

    }
}
