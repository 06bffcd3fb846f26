/*
 * Builds, in code, a titled multi-line text box from XML attributes read at construction: title,
 * hint, initial text and whether it is editable. The editable flag is fixed then and only picks
 * between a bordered input at least three lines high and a borderless, disabled display. setEtText
 * and getValue write and read the same inner EditText, so a read-only box can still be filled from
 * code.
 */
package com.lorvato.xfsapp.widge.suggest;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.utils.UIUtils;

/**
 * 标题 + 多行文字框：可输入意见，android:editable="false"时只显示（android:text为默认文字）
 */
public class CommonDetailEditLayout extends LinearLayout {
    private EditText etContent;

    public CommonDetailEditLayout(Context context) {
        this(context, null);
    }

    public CommonDetailEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        String title = null;
        String hint = null;
        String text = null;
        boolean editable = true;
        // Attributes are read only when inflating from XML; the one-argument constructor passes
        // null and gets an editable box with no title, hint or text.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonDetailEditLayout);
            title = ta.getString(R.styleable.CommonDetailEditLayout_title);
            hint = ta.getString(R.styleable.CommonDetailEditLayout_android_hint);
            text = ta.getString(R.styleable.CommonDetailEditLayout_android_text);
            // Defaults to editable when the attribute is absent.
            editable = ta.getBoolean(R.styleable.CommonDetailEditLayout_android_editable, true);
            ta.recycle();
        }
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        // 12dp pads the whole block; half of it pads the text inside.
        int padding = UIUtils.dip2px(12);
        setPadding(padding, padding, padding, padding);

        TextView tvTitle = new TextView(context);
        tvTitle.setTextColor(getResources().getColor(R.color.text_color_middle));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setText(title);
        addView(tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        etContent = new EditText(context);
        etContent.setGravity(Gravity.TOP | Gravity.START);
        etContent.setTextColor(getResources().getColor(R.color.dark));
        etContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        etContent.setHint(hint);
        etContent.setText(text);
        if (editable) {
            etContent.setMinLines(3);
            etContent.setBackgroundResource(R.drawable.shape_gray_r_10);
            etContent.setPadding(padding / 2, padding / 2, padding / 2, padding / 2);
        } else {
            etContent.setBackground(null);
            etContent.setPadding(0, padding / 2, 0, 0);
            // Disabled, not clickable and not long-clickable, so the user can neither edit nor
            // select the text.
            etContent.setEnabled(false);
            etContent.setClickable(false);
            etContent.setLongClickable(false);
        }
        addView(etContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEtText(String text) {
        etContent.setText(text);
    }

    /**
     * Returns the current text as a String, empty when nothing was entered.
     */
    public String getValue() {
        return etContent.getText().toString();
    }
}
