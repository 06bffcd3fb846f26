/*
 * Stand-in for SpringView's header base (com.liaoinstan.springview): supplies the view shown above
 * the content while a refresh runs.
 */
package com.liaoinstan.springview.container;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseHeader {
    public abstract View getView(LayoutInflater inflater, ViewGroup viewGroup);

    /** Called when the refresh (or load) starts. */
    public void onStartAnim() {
    }

    /** Called when SpringView is told the refresh (or load) has finished. */
    public void onFinishAnim() {
    }
}
