/*
 * Builds, in code, a horizontal bar of two equal-width buttons. They start with no text and no
 * click action; setOnClickBtnListener fills both from one listener and reads texts() once at that
 * moment.
 */
package com.lorvato.xfsapp.widge.suggest;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.utils.UIUtils;

/**
 * 底部左右两个按钮，文字和点击由OnBtnClickListener给出
 */
public class CommonBtnLayout extends LinearLayout {
    private Button btnLeft;
    private Button btnRight;

    public CommonBtnLayout(Context context) {
        this(context, null);
    }

    public CommonBtnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 12dp is used both as the bar's padding and as the gap to the right of the left button.
        int padding = UIUtils.dip2px(12);
        setPadding(padding, padding, padding, padding);

        btnLeft = new Button(context);
        btnLeft.setTextColor(getResources().getColor(R.color.text_color_middle));
        // Width 0 with weight 1 on both buttons splits the space left after the gap evenly.
        LayoutParams leftParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        leftParams.rightMargin = padding;
        addView(btnLeft, leftParams);

        btnRight = new Button(context);
        btnRight.setTextColor(getResources().getColor(R.color.white));
        btnRight.setBackgroundColor(getResources().getColor(R.color.title_light_color));
        addView(btnRight, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnClickBtnListener(OnBtnClickListener listener) {
        // texts() must return at least two entries, index 0 for the left button and 1 for the
        // right; a shorter array throws. Later changes to what texts() returns are not shown.
        String[] texts = listener.texts();
        btnLeft.setText(texts[0]);
        btnRight.setText(texts[1]);
        btnLeft.setOnClickListener(v -> listener.clickLeft());
        btnRight.setOnClickListener(v -> listener.clickRight());
    }

    public interface OnBtnClickListener {
        /**
         * 左、右按钮的文字
         */
        String[] texts();

        void clickLeft();

        void clickRight();
    }
}
