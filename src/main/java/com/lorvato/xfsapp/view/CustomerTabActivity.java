/*
 * Shows one customer's details as three top tabs, for basic info, visits and sales records, each
 * hosting its own activity. The launching intent's extras are copied into every tab's intent, so
 * each child reads the same customer data. The titles serve as tab tags, and FormUtil.updateTab
 * restyles the indicators after setup and after each change.
 */
package com.lorvato.xfsapp.view;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.utils.FormUtil;

public class CustomerTabActivity extends TabActivity {
    private final static String TAG = "CustomerTabActivity";

    private TabHost tabHost;
    private LayoutInflater layoutInflater;
    String[] mTitle = {"基础信息", "客户回访", "销售记录"};

    private int fcustomerid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customertab);
        initView();
    }


    /**
     * Each call inflates a new indicator. pos indexes mTitle, so it must be from 0 to 2.
     */
    public View getTabItemView(int pos) {
        View view = layoutInflater.inflate(R.layout.tab_top_item, null);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTitle[pos]);
        return view;
    }

    public void initView() {

        Bundle b = this.getIntent().getExtras();

        tabHost = getTabHost();
        // Alpha 150 of 255 makes the tab host background partly transparent.
        tabHost.setBackgroundColor(Color.argb(150, 20, 80, 150));

        layoutInflater = LayoutInflater.from(this);

        Intent intentBase = new Intent(this, CustomerbaseActivity.class);
        // The same bundle goes to all three tabs, so the screen expects to be started with extras.
        intentBase.putExtras(b);
        TabHost.TabSpec tabSpecBase = tabHost
                .newTabSpec(mTitle[0]).setIndicator(getTabItemView(0))
                .setContent(intentBase);
        tabHost.addTab(tabSpecBase);

        Intent intentVisit = new Intent(this, CustomervisitActivity.class);
        intentVisit.putExtras(b);
        TabHost.TabSpec tabSpecVisit = tabHost
                .newTabSpec(mTitle[1]).setIndicator(getTabItemView(1))
                .setContent(intentVisit);
        tabHost.addTab(tabSpecVisit);


        Intent intentSalelog = new Intent(this, SalelogitemActivity.class);
        intentSalelog.putExtras(b);
        TabHost.TabSpec tabSpecSalelog = tabHost
                .newTabSpec(mTitle[2]).setIndicator(getTabItemView(2))
                .setContent(intentSalelog);
        tabHost.addTab(tabSpecSalelog);

        // Styling runs before the listener is attached, so the first tab is drawn selected without
        // a callback.
        tabHost.setCurrentTab(0);
        FormUtil.updateTab(CustomerTabActivity.this, tabHost);
        tabHost.setOnTabChangedListener(new OnTabChangedListener());
    }


    class OnTabChangedListener implements TabHost.OnTabChangeListener {

        @Override
        public void onTabChanged(String tabId) {
            tabHost.setCurrentTabByTag(tabId);
            FormUtil.updateTab(CustomerTabActivity.this, tabHost);
        }

    }


    public void clickFeedBack(View view) {
        finish();
    }

}
