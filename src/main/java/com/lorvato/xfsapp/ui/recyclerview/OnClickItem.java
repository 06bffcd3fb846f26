/*
 * Receives the adapter position of a tapped row, captured at bind time.
 */
package com.lorvato.xfsapp.ui.recyclerview;

public interface OnClickItem {
    void onClickItem(int position);
}
