/*
 * Shows the HomeGridView gv_tip from activity_tip, with all of its cells supplied by a TipAdapter
 * built on this activity; the page has no other state or actions.
 */
package com.lorvato.xfsapp.view;

import android.app.Activity;
import android.os.Bundle;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.adapter.TipAdapter;
import com.lorvato.xfsapp.ui.HomeGridView;

public class TipActivity extends Activity {
    private HomeGridView gv_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tip);
        initView();
    }


    private void initView() {
        gv_tip = findViewById(R.id.gv_tip);
        gv_tip.setAdapter(new TipAdapter(this));
    }
}
