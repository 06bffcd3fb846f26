/*
 * Shows a placeholder panel for a page state: setView fills one inflated layout (image, message,
 * retry button) according to a state code and attaches it as this layout's only child, or hides
 * the panel for NO_ERROR. If a listener is registered before setView, the retry button and the
 * whole panel both report that state code back to it.
 */
package com.lorvato.xfsapp.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvato.xfsapp.R;

public class EmptyView extends LinearLayout {

    public interface OnClickEmpty{
        void onClick(int type);
    }
    /**
     * Read only inside setView, so registering it later takes effect on the next setView call.
     */
    private OnClickEmpty onClickEmpty;

    public void setOnClickEmpty(OnClickEmpty onClickEmpty) {
        this.onClickEmpty = onClickEmpty;
    }

    /**
     * 0 正常 1 空 2 错误 3 无网络
     */
    public static final int NO_ERROR = 0;
    public static final int EMPTY = 1;
    public static final int ERROR = 2;
    public static final int NO_NETWORK = 3;
    private LayoutInflater mInflater;
    private ImageView iv;
    private TextView tv;
    private View view;
    private Button btnRepeat;

    public EmptyView(Context context) {
        this(context, null);
    }

    /**
     * Only this constructor, also reached from the one-argument one, inflates the content; views
     * built with three arguments leave iv, tv and btnRepeat null, so setView would throw there.
     */
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setVisibility(View.GONE);
        this.mInflater = LayoutInflater.from(context);
        view = mInflater.inflate(R.layout.empty_view, null, false);
        iv = (ImageView) view.findViewById(R.id.ivError);
        tv = (TextView) view.findViewById(R.id.tvError);
        btnRepeat = (Button) view.findViewById(R.id.btnRepeat);

    }


    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setView(int type) {
        // Detaches the panel added by an earlier call; re-adding a view that still has a parent
        // would throw.
        if (getChildCount() > 0)
            removeAllViews();
        setVisibility(View.VISIBLE);
        // Hidden by default; only NO_NETWORK and ERROR show it. A code outside 0 to 3 leaves the
        // panel visible with the previous image and text.
        btnRepeat.setVisibility(GONE);
        switch (type) {
            case NO_ERROR:
                setVisibility(View.GONE);
                break;
            case EMPTY:
                iv.setImageResource(R.mipmap.empty_no_date);
                tv.setText("空空如也~");
                break;
            case NO_NETWORK:
                iv.setImageResource(R.drawable.ic_no_network);
                tv.setText("网络太累了,它想休息一下～");
                btnRepeat.setVisibility(VISIBLE);
                break;
            case ERROR:
                iv.setImageResource(R.drawable.ic_no_network);
                tv.setText("网络太累了,它想休息一下～");
                btnRepeat.setVisibility(VISIBLE);
                break;
        }

        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Without a listener no click handlers are set, and any from an earlier call remain.
        if(onClickEmpty!=null) {
            btnRepeat.setOnClickListener(v->{
                onClickEmpty.onClick(type);
            });
            setOnClickListener(v->{
                onClickEmpty.onClick(type);
            });
        }
    }

    /**
     * setView rewrites the message, so call this after it.
     */
    public void setErrorText(String text) {
        if (tv != null)
            tv.setText(text);
    }
}
