/*
 * Callback for taps and long presses on a list row, given the parent, the row view, the item and
 * its position.
 */
package com.lorvato.xfsapp.adapter.base;

import android.view.View;
import android.view.ViewGroup;

public interface OnItemClickListener<T> {
    void onItemClick(ViewGroup parent, View view, T t, int position);

    boolean onItemLongClick(ViewGroup parent, View view, T t, int position);
}
