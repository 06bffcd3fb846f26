/*
 * Vertical white container that shows an optional title above a ListNineGridLayout configured from
 * XML attributes. The constructor reads title, showAll, showUserName and maxCount before init
 * runs, because init uses the title to decide whether to add a title view and setupGrid passes the
 * flags and count to the grid. setData then forwards a list to the grid held in listView.
 */
package com.lorvato.xfsapp.widge.suggest;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.model.PictureTypeDao;
import com.lorvato.xfsapp.utils.UIUtils;
import com.lorvato.xfsapp.widge.ListNineGridLayout;

import java.util.List;

public class CommonFileDisplayLayout extends LinearLayout {
    private String title;
    private boolean showAll;
    private boolean showUserName;
    /**
     * Stays 3 when there are no attributes or the attribute is absent.
     */
    private int maxCount = 3;

    private ListNineGridLayout listView;


    public CommonFileDisplayLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonFileDisplayLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Values are read by index into the CommonFileDisplayLayout styleable (3 title, 0
            // showAll, 1 showUserName, 2 maxCount), so reordering that styleable's attributes
            // changes which value each read gets.
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CommonFileDisplayLayout);
            title = array.getString(3);
            showAll = array.getBoolean(0, false);
            showUserName = array.getBoolean(1, false);
            maxCount = array.getInteger(2, 3);
            // Recycled once all values are read, as TypedArray requires.
            array.recycle();
        }
        init();

    }

    private void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.bg_white));
        // A null or empty title adds no title view, so the grid becomes the first child.
        if (title != null && !title.isEmpty()) {
            addTitle();
        }
        setupGrid();
    }

    private void addTitle() {
        TextView titleView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // 12 dp margin on every side, converted to pixels.
        int margin =  UIUtils.dip2px(12);
        layoutParams.setMargins(margin, margin, margin, margin);
        titleView.setLayoutParams(layoutParams);
        titleView.setTextColor(getResources().getColor(R.color.dark));
        titleView.setTextColor(getContext().getResources().getColor(R.color.dark));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setText(title);
        addView(titleView);
    }

    /**
     * Builds the grid with 4 dp spacing, 12 dp side margins and 8 dp vertical margins, applies the
     * attribute values, and stores it in listView for setData.
     */
    public void setupGrid() {
        listView = new ListNineGridLayout(getContext());
        listView.setSpacing(UIUtils.dip2px(4));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = UIUtils.dip2px(12);
        layoutParams.rightMargin = UIUtils.dip2px(12);
        layoutParams.topMargin = UIUtils.dip2px(8);
        layoutParams.bottomMargin = UIUtils.dip2px(8);
        listView.setLayoutParams(layoutParams);
        listView.setIsShowAll(showAll);
        listView.setIsShowUserName(showUserName);
        listView.setMaxCount(maxCount);
        addView(listView);
    }

    /**
     * Delegates to the grid created during construction.
     */
    public void setData(List<PictureTypeDao> images) {
        listView.setPictureList(images);
    }

}
