/*
 * Base class for dialog fragments that appear as a sheet along an edge of the screen. onCreate
 * applies the theme from getStyle() and calls base(). onCreateView inflates layoutResId(),
 * onViewCreated passes the view to initView(), onActivityCreated calls logic(), and onStart
 * applies the window settings. Gravity, width, cancel rules and style come from overridable
 * getters; by default the dialog is full width, at the bottom, cancelable, and not closed by
 * touches outside it. showDia and dismissDia wrap showing and dismissing, and do nothing when the
 * dialog is already in the requested state.
 */
package com.lorvato.xfsapp.view.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.trello.rxlifecycle2.components.support.RxDialogFragment;
import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.utils.UIUtils;

public abstract class BaseDialogFragment extends RxDialogFragment {
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, after the superclass has built the dialog, so the window settings
        // are applied again each time the fragment comes back to the foreground.
        settings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here in onCreate, before DialogFragment builds its dialog;
        // setting it later would not affect the window.
        setStyle(DialogFragment.STYLE_NORMAL, getStyle());
        base();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the root view's own layout_* attributes are dropped, so the dialog's
        // size comes from the window attributes set in settings().
        View view = inflater.inflate(layoutResId(), null,
                false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logic();
    }

    /**
     * 设置窗口属性
     */
    public final void settings() {
        Dialog dialog = getDialog();
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) {
            return;
        }
        // Reads the window's layout params, changes gravity and width, and writes them back with
        // setAttributes. With the defaults, Gravity.BOTTOM and the screen width give a full-width
        // sheet anchored at the bottom.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = getGravity();
        lp.width = getWidth(); //宽度
        dialogWindow.setAttributes(lp);
        // A transparent window background means only the inflated layout is drawn, not the default
        // dialog frame.
        dialogWindow.setBackgroundDrawableResource(R.color.transparent);
        dialog.setTitle(null);
        dialog.setCancelable(getCancelable());  //设置是否可以取消
        dialog.setCanceledOnTouchOutside(getCanceledOnTouchOutside()); //设置点击外部是否取消
    }

    @Override
    public void dismiss() {
        // Forwards only when the dialog exists and is visible, so calling dismiss twice, or before
        // the dialog is shown, does nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (isShowing()) {
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * Used as the window width in settings(); override it for a narrower dialog.
     */
    public int getWidth() {
        return UIUtils.getScreenWidth();
    }

    private boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void showDia(FragmentManager manager) {
        showDia(manager, true);
    }

    public void showDia(FragmentManager manager, boolean useShow) {
        // Returns early if already visible, so repeated calls do not stack up dialogs.
        if (isShowing()) {
            return;
        }
        // If useShow is true, DialogFragment.show is used with the class's simple name as the tag,
        // the same for every subclass. If false, a transaction adds the fragment, or shows it if
        // it is already added, and commits with commitAllowingStateLoss so it can run after the
        // state has been saved.
        if (useShow) {
            if (!isAdded()) {
                show(manager, BaseDialogFragment.class.getSimpleName());
            } else {
                show(manager, BaseDialogFragment.class.getSimpleName());
            }
        } else {
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            if (!isAdded()) {
                fragmentTransaction.add(this, this.getTag());
            } else {
                fragmentTransaction.show(this);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public void dismissDia() {
        dismissDia(true);
    }

    public void dismissDia(boolean useDismiss) {
        // If useDismiss is true, dismiss() is called, otherwise dismissAllowingStateLoss(); both
        // overrides above check isShowing() first.
        if (useDismiss) {
            dismiss();
        } else {
            dismissAllowingStateLoss();
        }
    }

    /**
     * 设置对象模式 布局Id
     */
    protected abstract int layoutResId();

    /**
     * 设置对象模式 基本设置
     */
    public void base() {
    }

    /**
     * 设置对象模式 初始化界面
     */
    protected abstract void initView(View mView);

    /**
     * 设置对象模式 逻辑编辑
     */
    protected abstract void logic();

    /**
     * 设置对象模式 设置Dialog是否可以取消
     */
    public boolean getCancelable() {
        return true;
    }

    /**
     * 设置对象模式 Dialog 当点击外边时是否让其消失
     */
    public boolean getCanceledOnTouchOutside() {
        // With this default and getCancelable() returning true, the back key closes the dialog but
        // a touch outside the window does not.
        return false;
    }

    /**
     * 设置对象模式 Dialog 从哪个位置进入
     */
    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public int getStyle() {
        return R.style.ActionSheetDialogStyle;
    }
}
