/*
 * Beyond showing the activity_block layout, clickFeedBack is the only method with an effect: it
 * closes the screen.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lorvato.xfsapp.R;

public class BlockActivity extends Activity implements View.OnClickListener {
    private final static String TAG = "BlockActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block);
        initView();
    }

    public void clickFeedBack(View view) {
        finish();
    }

    public void initView() {

    }

    @Override
    public void onClick(View view) {

    }


}
