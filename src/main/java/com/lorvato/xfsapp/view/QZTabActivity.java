/*
 * Hosts three tabs, each embedding its own activity (base info, visit list, purchase log) through
 * TabHost, and gives each of them the extras this activity was started with. Each tab's indicator
 * is inflated from tab_top_item and labelled from mTitle, whose entries also serve as the tab
 * tags. FormUtil.updateTab is applied once the tabs are built and again on every tab change.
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

public class QZTabActivity extends TabActivity {
    private LayoutInflater layoutInflater;
    private int fcustomerid;
    /**
     * TabHost对象
     */
    private TabHost tabHost;
    private final static String TAG = "QZTabActivity";

    /**
     * The order must match the tabs added in initView: tab i gets mTitle[i] both as its tag and,
     * through getTabItemView(i), as its label.
     */
    String[] mTitle = {"基础信息", "客户回访", "购买记录"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qztab);
        initView();
    }

    /**
     * 根据索引返回Tab上的布局view
     *
     * @param i Tab索引
     * @return Tab上的布局view
     */
    public View getTabItemView(int i) {

        // Uses layoutInflater, so initView must assign it before building any tab; passing null as
        // parent inflates the view without attaching it.
        View view = layoutInflater.inflate(R.layout.tab_top_item, null);
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTitle[i]);
        return view;
    }

    /**
     * 初始化主界面
     */
    public void initView() {
        // One extras bundle is copied into all three child intents, so each tab's activity reads
        // the same keys.
        Bundle b = getIntent().getExtras();
        tabHost = getTabHost();
        tabHost.setBackgroundColor(Color.argb(150, 20, 80, 150));
        layoutInflater = LayoutInflater.from(this);
        // 第1个tab
        Intent qzbaseIntent = new Intent(this, QZbaseActivity.class);
        qzbaseIntent.putExtras(b);
        TabHost.TabSpec qzbaseSpec = tabHost
                .newTabSpec(mTitle[0]).setIndicator(getTabItemView(0))
                .setContent(qzbaseIntent);
        tabHost.addTab(qzbaseSpec);
        // 第2个tab
        Intent qzvisitListIntent = new Intent(this, QZvisitlistActivity.class);
        qzvisitListIntent.putExtras(b);
        TabHost.TabSpec qzvisitSpec = tabHost
                .newTabSpec(mTitle[1]).setIndicator(getTabItemView(1))
                .setContent(qzvisitListIntent);
        tabHost.addTab(qzvisitSpec);
        // 第3个tab
        Intent qzsaleLogIntent = new Intent(this, QZsaleloglistActivity.class);
        qzsaleLogIntent.putExtras(b);
        TabHost.TabSpec qzsaleLogSpec = tabHost
                .newTabSpec(mTitle[2]).setIndicator(getTabItemView(2))
                .setContent(qzsaleLogIntent);
        tabHost.addTab(qzsaleLogSpec);
        // 设置默认tab
        tabHost.setCurrentTab(0);
        FormUtil.updateTab(this, tabHost);
        tabHost.setOnTabChangedListener(new OnTabChangedListener());

    }

    class OnTabChangedListener implements TabHost.OnTabChangeListener {

        public void onTabChanged(String tabId) {
            // tabId is the tag given in newTabSpec, that is, one of the mTitle strings.
            tabHost.setCurrentTabByTag(tabId);
            FormUtil.updateTab(QZTabActivity.this, tabHost);
        }

    }

    /**
     * 关闭
     *
     * @param view 被点击的视图
     */
    public void clickFeedBack(View view) {

        this.finish();

    }
}
