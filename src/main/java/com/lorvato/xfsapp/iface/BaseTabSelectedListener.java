/*
 * Gives empty bodies for select, unselect and reselect, so a subclass overrides only the tab
 * events it needs.
 */
package com.lorvato.xfsapp.iface;

import com.google.android.material.tabs.TabLayout;

/**
 * OnTabSelectedListener的空实现，子类只重写需要的方法
 */
public class BaseTabSelectedListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
