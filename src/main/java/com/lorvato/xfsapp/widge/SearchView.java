/*
 * Combines an input, a clear icon, a search button and a tips list into one search box. Text
 * changes drive the tips list: non-empty text asks the listener to refresh auto-complete and shows
 * that adapter, and empty text shows the hint adapter. Every way to start a search (keyboard
 * action, the button, or picking a tip) goes through notifyStartSearching, which hides the tips
 * and the keyboard before calling onSearch. The adapters and the listener are optional and can be
 * set at any time after construction.
 */
package com.lorvato.xfsapp.widge;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.iface.BaseTextWatcher;

/**
 * 搜索框：输入时显示自动补全，空时显示热搜，回车、搜索键或点选提示词时回调onSearch
 */
public class SearchView extends LinearLayout implements View.OnClickListener {
    private final EditText etInput;
    private final ImageView ivDelete;
    private final ListView lvTips;
    /**
     * Shown while the input is empty; it may stay null, and showTips then hides the list.
     */
    private ArrayAdapter<String> mHintAdapter;
    /**
     * Shown while the input has text; the caller refills it in onRefreshAutoComplete or replaces
     * it through setAutoCompleteAdapter.
     */
    private ArrayAdapter<String> mAutoCompleteAdapter;
    private SearchViewListener mListener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.search_layout, this);
        etInput = findViewById(R.id.etSearch);
        ivDelete = findViewById(R.id.ivDelete);
        lvTips = findViewById(R.id.search_lv_tips);
        findViewById(R.id.search_btn_search).setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        // setText fires the text watcher, which shows the auto-complete list again, so
        // notifyStartSearching has to come after it to hide the list.
        lvTips.setOnItemClickListener((parent, view, position, id) -> {
            String text = lvTips.getAdapter().getItem(position).toString();
            etInput.setText(text);
            etInput.setSelection(text.length());
            notifyStartSearching(text);
        });
        etInput.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    ivDelete.setVisibility(VISIBLE);
                    if (mListener != null) {
                        mListener.onRefreshAutoComplete(s.toString());
                    }
                    // The refresh callback runs first, so an adapter the listener fills
                    // synchronously is already non-empty when showTips decides visibility.
                    showTips(mAutoCompleteAdapter);
                } else {
                    ivDelete.setVisibility(GONE);
                    showTips(mHintAdapter);
                }
            }
        });
        etInput.setOnEditorActionListener((v, actionId, event) -> {
            // Accepts the keyboard's search action or an Enter key; the event is null for plain
            // IME actions, hence the null check. Returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                notifyStartSearching(etInput.getText().toString());
                return true;
            }
            return false;
        });
    }

    private void showTips(ArrayAdapter<String> adapter) {
        // The adapter is swapped only when it differs, so the list is not reset on every
        // keystroke; a null adapter leaves the old one attached but hides the list.
        if (adapter != null && lvTips.getAdapter() != adapter) {
            lvTips.setAdapter(adapter);
        }
        lvTips.setVisibility(adapter == null || adapter.isEmpty() ? GONE : VISIBLE);
    }

    private void notifyStartSearching(String text) {
        // Tips and keyboard are hidden first; the listener then gets the raw text, which may be
        // empty.
        lvTips.setVisibility(GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
        }
        if (mListener != null) {
            mListener.onSearch(text);
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing the text runs the watcher, which hides this icon and switches the list to the
        // hint tips.
        if (v.getId() == R.id.ivDelete) {
            etInput.setText("");
        } else {
            notifyStartSearching(etInput.getText().toString());
        }
    }

    public void setTipsHintAdapter(ArrayAdapter<String> adapter) {
        mHintAdapter = adapter;
    }

    public void setAutoCompleteAdapter(ArrayAdapter<String> adapter) {
        mAutoCompleteAdapter = adapter;
        Editable text = etInput.getText();
        // The new list is shown only while the user is typing in a focused, non-empty input;
        // otherwise the watcher picks it up on the next text change.
        if (text.length() > 0 && etInput.hasFocus()) {
            showTips(adapter);
        }
    }

    public void setSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }

    /**
     * 输入框的提示文字
     */
    public void setTip(String tip) {
        etInput.setHint(tip);
    }

    public interface SearchViewListener {
        /**
         * 输入变化时刷新自动补全
         */
        void onRefreshAutoComplete(String text);

        /**
         * 开始搜索
         */
        void onSearch(String text);
    }
}
