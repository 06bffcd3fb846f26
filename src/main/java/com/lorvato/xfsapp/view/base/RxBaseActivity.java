/*
 * Base activity that registers itself with AppManager in onCreate and unregisters in onDestroy.
 * onCreate calls base(), setContentView(resLayoutId()), init() and logic() in that order.
 */
package com.lorvato.xfsapp.view.base;

import android.os.Bundle;
import android.view.Window;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.lorvato.xfsapp.AppManager;

public abstract class RxBaseActivity extends RxAppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        base();
        setContentView(resLayoutId());
        init();
        logic();
    }

    /**
     * 辅助基类方法 基本设置
     */
    public void base() {
        // requestWindowFeature must be called before setContentView, which is why base() runs
        // first; an override that does not call super drops the no-title request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //不显示程序的标题栏
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 辅助基类方法 获得资源布局
     */
    public abstract int resLayoutId();

    /**
     * 辅助基类方法 初始化规则或变量或控件
     */
    public abstract void init();

    /**
     * 辅助基类方法 逻辑处理
     */
    public abstract void logic();
}
