/*
 * Displays the activity_customeritem layout without loading any data. clickFeedBack takes a View
 * so it can act as a click handler, and finishes the activity to close the screen.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorvato.xfsapp.R;

public class CustomeritemActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "CustomeritemActivity";
    private int fcustomerid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customeritem);
        initView();
    }

    public void clickFeedBack(View view){
        finish();
    }

    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }
}
