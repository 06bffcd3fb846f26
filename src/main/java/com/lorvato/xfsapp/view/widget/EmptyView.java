/*
 * Placeholder shown in place of content. It inflates its layout once and re-adds it on each
 * setView call, with an image, a message and an optional retry button chosen by a type code.
 * Clicks on the button or on the view itself are passed to an EmptyClickListener with that code,
 * but only when the listener was set before setView.
 */
package com.lorvato.xfsapp.view.widget;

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
    private View rootView;
    private LayoutInflater inflater;
    private ImageView imageView;
    private TextView errorTextView;
    private Button actionButton;
    private EmptyClickListener listener;

    /**
     * Starts hidden; the inflated layout is not attached until setView.
     */
    public EmptyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        setVisibility(GONE);
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so its own root layout params are not applied; addView later
        // sizes it.
        rootView = inflater.inflate(R.layout.empty, null, false);
        imageView = rootView.findViewById(R.id.img);
        errorTextView = rootView.findViewById(R.id.error);
        actionButton = rootView.findViewById(R.id.load_again);
    }


    private void onButtonClick(int type, View view) {
        listener.onEmptyClick(type);
    }

    private void onRootClick(int type, View view) {
        listener.onEmptyClick(type);
    }

    public void setErrorText(String text) {
        if (errorTextView != null) {
            errorTextView.setText(text);
        }
    }

    public void setOnClickEmpty(EmptyClickListener listener) {
        this.listener = listener;
    }

    /**
     * Type 1 shows the empty image and text, 2 and 3 show the no-network image with the retry
     * button, and 0 hides the whole view. Other values keep the previous image and text. Children
     * are removed first so repeated calls never stack copies of rootView.
     */
    public void setView(int type) {
        if (getChildCount() > 0) {
            removeAllViews();
        }
        setVisibility(VISIBLE);
        actionButton.setVisibility(GONE);
        switch (type) {

            case 1:
                imageView.setImageResource(R.mipmap.empty);
                errorTextView.setText("空空如也~");
                break;
            case 2:
            case 3:
                imageView.setImageResource(R.drawable.img_no_network);
                errorTextView.setText("网络太累了,它想休息一下～");
                actionButton.setVisibility(VISIBLE);
                break;
            case 0:
                setVisibility(GONE);
                break;
        }
        // -1, -1 are MATCH_PARENT for width and height.
        addView(rootView, -1, -1);
        // Both listeners capture type, so a click reports the type from the latest setView call.
        if (listener != null) {
            actionButton.setOnClickListener(view -> EmptyView.this.onButtonClick(type, view));
            setOnClickListener(view -> onRootClick(type, view));
        }
    }


    public interface EmptyClickListener {
        void onEmptyClick(int type);
    }
}
