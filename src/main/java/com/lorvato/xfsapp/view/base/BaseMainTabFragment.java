/*
 * Tab fragment that hides its root view (GONE) when its menu is marked invisible and shows it when
 * visible; calls made before a view exists only update the menu flag.
 */
package com.lorvato.xfsapp.view.base;

import android.view.View;

public abstract class BaseMainTabFragment extends BaseFragment {

    /**
     * 根据菜单可见性显示或隐藏视图
     *
     * @param menuVisible
     */
    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (this.getView() != null) {
            if (menuVisible)
                this.getView().setVisibility(View.VISIBLE);
            else
                this.getView().setVisibility(View.GONE);
        }
    }
}
