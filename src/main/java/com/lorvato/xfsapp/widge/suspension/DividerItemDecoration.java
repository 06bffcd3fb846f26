/*
 * Adds nothing to the RecyclerView library's divider decoration; the constructor forwards context
 * and orientation, so it keeps that class's behavior.
 */
package com.lorvato.xfsapp.widge.suspension;

import android.content.Context;

/**
 * 列表分割线（主题的listDivider），orientation取LinearLayout.VERTICAL / HORIZONTAL
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
