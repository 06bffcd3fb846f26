/*
 * ListView that asks its OnLoadListener for the next page when scrolling stops at the bottom. The
 * footer row is shown while a page loads. isLoading blocks further requests until the caller
 * reports the end with onLoadComplete, and setLoadEnable(false) stops requests altogether.
 */
package com.lorvato.xfsapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.lorvato.xfsapp.R;

/**
 * 上拉加载更多的ListView：停止滑动且最后一行可见时回调OnLoadListener.loadData
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    private final View footer;
    private OnLoadListener onLoadListener;
    /**
     * True from the loadData call until onLoadComplete; a caller that never calls onLoadComplete
     * gets no further loads.
     */
    private boolean isLoading;
    private boolean loadEnable = true;

    public LoadListView(Context context) {
        this(context, null);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = LayoutInflater.from(context).inflate(R.layout.load_footer, null, false);
        footer.setVisibility(View.GONE);
        // Added before any adapter is set and not selectable; it stays GONE except while a page
        // loads.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the idle state is checked, so a list that is never scrolled never loads. With a
        // footer added, getAdapter returns the wrapping adapter, whose count includes the footer
        // row.
        if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
                && getLastVisiblePosition() >= getAdapter().getCount() - 1) {
            load();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void load() {
        if (isLoading || !loadEnable || onLoadListener == null) {
            return;
        }
        isLoading = true;
        footer.setVisibility(View.VISIBLE);
        onLoadListener.loadData();
    }

    /**
     * 一页加载结束
     */
    public void onLoadComplete() {
        isLoading = false;
        footer.setVisibility(View.GONE);
    }

    public void setLoadEnable(boolean enable) {
        loadEnable = enable;
        if (!enable) {
            // Also ends any load in progress, so the footer is hidden at once.
            onLoadComplete();
        }
    }

    public boolean getLoadEnable() {
        return loadEnable;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public interface OnLoadListener {
        void loadData();
    }
}
