/*
 * Builds, but does not show, a loading dialog from the progress_dialog layout: an animated image
 * with an optional message. A null or empty msg hides the text view entirely.
 */
package com.lorvato.xfsapp.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvato.xfsapp.R;

/**
 * 自定义ProgressDialog
 */
public class CustomProgressDialog  {


    public static Dialog createLoadingDialog(Context cxt, String msg) {
        LayoutInflater inflater = LayoutInflater.from(cxt);
        // 得到加载view
        View v = inflater.inflate(R.layout.progress_dialog, null);
        // 加载布局
        FrameLayout layout = (FrameLayout) v.findViewById(R.id.dialog_view);
        TextView tipTextView = (TextView) v.findViewById(R.id.loadingTv);
        if (TextUtils.isEmpty(msg)) {
            tipTextView.setVisibility(View.GONE);
        } else {
            tipTextView.setText(msg);// 设置加载信息
        }
        // 使用ImageView显示动画
        ImageView loadingIv = (ImageView) v.findViewById(R.id.loadingIv);
        // The animation starts before the dialog is created, so it is already running when the
        // caller shows the dialog.
        Animation animation = AnimationUtils.loadAnimation(cxt, R.anim.load_animation);
        loadingIv.startAnimation(animation);
        Dialog loadingDialog = new Dialog(cxt, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        // Touching outside does not dismiss the dialog; the back key still can, because the dialog
        // stays cancelable.
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;

    }

}
