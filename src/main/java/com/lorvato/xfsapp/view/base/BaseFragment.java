/*
 * Base fragment that keeps its inflated root in mView and returns the same view on later
 * onCreateView calls. Setup runs in a fixed order: base() in onCreate, then init() and logic()
 * each time onViewCreated runs. getContext() falls back to the context saved in onAttach when the
 * fragment is not currently attached.
 */
package com.lorvato.xfsapp.view.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment {
    protected Context mContext;
    protected View mView;

    /**
     * 保存context，供getContext()在未关联时使用
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (null != context) {
            mContext = context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        base();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once; when the view is created again, for example when returning from the
        // back stack, the cached view is reused, and init() and logic() run again on it.
        if (mView == null) {
            mView = inflater.inflate(layoutResId(), container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        logic();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public Context getContext() {
        // Returns the context saved in onAttach when the superclass gives null, as it does after
        // detach; this is still null before the first onAttach.
        if (super.getContext() == null) {
            return mContext;
        } else {
            return super.getContext();
        }
    }

    /**
     * 设置对象模式 布局Id
     */
    public abstract int layoutResId();

    /**
     * 设置对象模式 基本设置
     */
    public void base() {
    }

    /**
     * 设置对象模式 初始化界面
     */
    public abstract void init();

    /**
     * 设置对象模式 逻辑编辑
     */
    public abstract void logic();
}
