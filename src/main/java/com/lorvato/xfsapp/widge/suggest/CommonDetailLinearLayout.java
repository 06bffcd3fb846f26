/*
 * Builds, in code, one detail row: a title on the left, a value field filling the rest, and an
 * optional arrow. The value starts as display-only text; setRightClick makes the whole row a tap
 * target and shows the arrow, while setInputMoney turns the value into a decimal-number input.
 * setValue and getValue work in either mode.
 */
package com.lorvato.xfsapp.widge.suggest;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.utils.UIUtils;

/**
 * 详情的一行：左边标题，右边取值；设了右侧点击时显示箭头（用于弹出选择），
 * setInputMoney后取值可输入金额
 */
public class CommonDetailLinearLayout extends LinearLayout {
    private EditText etValue;
    private TextView tvArrow;

    public CommonDetailLinearLayout(Context context) {
        this(context, null);
    }

    public CommonDetailLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        String title = null;
        String hint = null;
        // Only the title and hint come from XML; without attrs both stay null and show nothing.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonDetailLinearLayout);
            title = ta.getString(R.styleable.CommonDetailLinearLayout_title);
            hint = ta.getString(R.styleable.CommonDetailLinearLayout_android_hint);
            ta.recycle();
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        int padding = UIUtils.dip2px(12);
        setPadding(padding, padding, padding, padding);

        TextView tvTitle = new TextView(context);
        tvTitle.setTextColor(getResources().getColor(R.color.text_color_middle));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setText(title);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Disabled and not clickable, so it shows plain text and taps reach the row, until
        // setInputMoney makes it an input.
        etValue = new EditText(context);
        etValue.setBackground(null);
        // The left padding keeps the value off the title; vertical padding is zero, so the row's
        // height comes from the outer padding.
        etValue.setPadding(padding, 0, 0, 0);
        etValue.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        etValue.setTextColor(getResources().getColor(R.color.dark));
        etValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        etValue.setHint(hint);
        etValue.setEnabled(false);
        etValue.setClickable(false);
        etValue.setLongClickable(false);
        // Width 0 with weight 1 lets the value take all the space between title and arrow; its
        // gravity right-aligns the text.
        addView(etValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        tvArrow = new TextView(context);
        tvArrow.setText(">");
        tvArrow.setPadding(UIUtils.dip2px(6), 0, 0, 0);
        tvArrow.setTextColor(getResources().getColor(R.color.gray));
        // Hidden until setRightClick, so rows without a picker show no arrow.
        tvArrow.setVisibility(GONE);
        addView(tvArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setValue(String value) {
        etValue.setText(value);
    }

    public String getValue() {
        return etValue.getText().toString();
    }

    /**
     * 点击整行时回调（弹出选择），并显示右侧箭头
     */
    public void setRightClick(View.OnClickListener listener) {
        tvArrow.setVisibility(VISIBLE);
        // The listener is on the row; if setInputMoney is also called, taps on the enabled value
        // go to the input, and only the title and arrow area reach the listener.
        setOnClickListener(listener);
    }

    /**
     * 取值改为可输入的金额（数字和小数点）
     */
    public void setInputMoney() {
        etValue.setEnabled(true);
        etValue.setClickable(true);
        etValue.setLongClickable(true);
        // The number class with the decimal flag allows digits and a decimal point but no minus
        // sign; nothing else about the amount is checked here.
        etValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }
}
