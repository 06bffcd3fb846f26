/*
 * Implements all four DrawerLayout callbacks as no-ops, so a subclass can override only the drawer
 * events it handles.
 */
package com.lorvato.xfsapp.iface;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * DrawerListener的空实现，子类只重写需要的方法
 */
public class BaseDrawerLayoutListener implements DrawerLayout.DrawerListener {
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
