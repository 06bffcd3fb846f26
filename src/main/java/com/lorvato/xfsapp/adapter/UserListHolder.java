/*
 * Holds one image and two text views for a list row, with no logic.
 */
package com.lorvato.xfsapp.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 客户关注类型列表项管理
 *
 */
public class UserListHolder {
	public ImageView imgItem;
	public TextView tvItemName;
	public TextView tvItemContent;
}
