/*
 * Hosts customer screens as two tabs, each running its own child activity and receiving the same
 * extras as this activity. Each tab indicator is inflated from tab_top_item and shows its title
 * from mTitle. FormUtil.updateTab runs after the first tab is selected and again on every tab
 * change, so the tab styling follows the current selection.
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

/**
 * 功能：客户的Tab切换窗口，创建一个继承TabActivity的主Tab窗口
 * 每个子窗口为一个独立的Activity
 */
public class MPTabActivity extends TabActivity {
    private final static String TAG = "MPTabActivity";

    private TabHost tabHost;
    private int fcustomerid;
    private LayoutInflater layoutInflater;
    String[] mTitle = {"基础信息", "客户回访"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mptab);
        initView();
    }

    /**
     * i indexes mTitle, so only 0 and 1 are valid here.
     */
    public View getTabItemView(int i) {
        View v = layoutInflater.inflate(R.layout.tab_top_item, null);// 获得tab_top_item.xml视图
        TextView textView = (TextView) v.findViewById(R.id.textview);
        textView.setText(mTitle[i]);        // 设置tab的标题
        return v;
    }

    public void initView() {
        // 获取传入的参数
        Bundle bundle = getIntent().getExtras();
        // 得到TabHost组件
        tabHost = getTabHost();
        // 设置TabHost的背景颜色
        tabHost.setBackgroundColor(Color.argb(150, 20, 80, 150));

        layoutInflater = LayoutInflater.from(this);

        // MPbaseActivity作为第一个Tab，使用新建一个Intent
        Intent intent = new Intent(this, MPbaseActivity.class);
        // Passing the bundle on gives MPbaseActivity its fcustomerid.
        intent.putExtras(bundle);
        // The tab tag is the title itself, so the tabId received in onTabChanged is a title
        // string.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(mTitle[0]).setIndicator(getTabItemView(0)).setContent(intent);
        // 添加第一个标签页
        tabHost.addTab(tabSpec);

        // MPvisitlistActivity作为第二个Tab
        Intent intent2 = new Intent(this, MPvisitlistActivity.class);
        intent2.putExtras(bundle);
        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec(mTitle[1]).setIndicator(getTabItemView(1)).setContent(intent2);
        tabHost.addTab(tabSpec2);

        tabHost.setCurrentTab(0);
        FormUtil.updateTab(MPTabActivity.this,tabHost);

        //创建切换事件
        tabHost.setOnTabChangedListener(new OnTabChangedListener());
    }

    class OnTabChangedListener implements TabHost.OnTabChangeListener {
        @Override
        public void onTabChanged(String tabId) {
            tabHost.setCurrentTabByTag(tabId);
            FormUtil.updateTab(MPTabActivity.this,tabHost);
        }
    }

    public void clickFeedBack(View view) {
        finish();
    }
}
