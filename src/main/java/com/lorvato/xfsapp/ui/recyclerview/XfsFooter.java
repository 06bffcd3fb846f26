/*
 * Supplies the pull-up footer view for a SpringView list as a plain centered TextView with a fixed
 * loading message.
 */
package com.lorvato.xfsapp.ui.recyclerview;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liaoinstan.springview.container.BaseFooter;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.utils.UIUtils;

/**
 * 列表上拉加载更多时显示的底部
 */
public class XfsFooter extends BaseFooter {
    private final Activity activity;

    public XfsFooter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Built in code from the stored activity, so the inflater and parent passed in are not
        // used; the 14 sp text follows the user's font scale, and 12 goes through UIUtils.dip2px
        // for the top and bottom padding.
        TextView textView = new TextView(activity);
        int padding = UIUtils.dip2px(12);
        textView.setPadding(0, padding, 0, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(UIUtils.getResources().getColor(R.color.text_color_middle));
        textView.setText("正在加载...");
        return textView;
    }
}
