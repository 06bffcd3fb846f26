/*
 * Stand-in for SpringView (com.liaoinstan.springview.widget.SpringView), a pull-to-refresh container:
 * a vertical layout around one content view. Dragging down while the content is at its top starts a
 * refresh; dragging up at its bottom (footer enabled) starts a load. The header or footer view shows
 * until onFinishFreshAndLoad().
 */
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.liaoinstan.springview.container.BaseFooter;
import com.liaoinstan.springview.container.BaseHeader;

public class SpringView extends LinearLayout {

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    private BaseHeader header;
    private BaseFooter footer;
    private View headerView;
    private View footerView;
    private View content;
    private OnFreshListener listener;
    private boolean enableFooter = true;
    private boolean busy;
    private float downY;
    private final int touchSlop;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    public void setHeader(BaseHeader header) {
        if (headerView != null) {
            removeView(headerView);
        }
        this.header = header;
        headerView = header.getView(LayoutInflater.from(getContext()), this);
        headerView.setVisibility(GONE);
        addView(headerView, 0);
    }

    public void setFooter(BaseFooter footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        this.footer = footer;
        footerView = footer.getView(LayoutInflater.from(getContext()), this);
        footerView.setVisibility(GONE);
        addView(footerView);
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setEnableFooter(boolean enableFooter) {
        this.enableFooter = enableFooter;
    }

    /** 刷新、加载结束：收起头部和底部 */
    public void onFinishFreshAndLoad() {
        busy = false;
        if (headerView != null && headerView.getVisibility() == VISIBLE) {
            headerView.setVisibility(GONE);
            header.onFinishAnim();
        }
        if (footerView != null && footerView.getVisibility() == VISIBLE) {
            footerView.setVisibility(GONE);
            footer.onFinishAnim();
        }
    }

    /**
     * A refresh or load starts as soon as a drag passes the touch slop, and the content never
     * moves. The real SpringView lets the content follow the finger and acts only on release past
     * the header or footer height, then animates back.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !busy && listener != null && content != null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !content.canScrollVertically(-1)) {
                start(true);
                return true;
            }
            if (dy < -touchSlop && enableFooter && footerView != null && !content.canScrollVertically(1)) {
                start(false);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return busy || super.onTouchEvent(event);
    }

    private void start(boolean refresh) {
        busy = true;
        if (refresh) {
            if (headerView != null) {
                headerView.setVisibility(VISIBLE);
                header.onStartAnim();
            }
            listener.onRefresh();
        } else {
            footerView.setVisibility(VISIBLE);
            footer.onStartAnim();
            listener.onLoadmore();
        }
    }
}
