/*
 * Activity that only supplies its layout resource through resLayoutId; its init and logic hooks
 * are empty.
 */
package com.lorvato.xfsapp.view.webview;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.view.base.RxBaseActivity;

public
class WebActivity extends RxBaseActivity {


    @Override
    public void init() {

    }

    @Override
    public void logic() {

    }

    @Override
    public int resLayoutId() {
        return R.layout.activity_web_tecent;
    }
}
