/*
 * Fills WebActivity's init and logic hooks. init sets the title from the "title" extra, makes the
 * back button finish the activity and finds the web view. logic loads the "url" extra into that
 * view, so init has to run before logic.
 */
package com.lorvato.xfsapp.view;

import android.widget.TextView;

import com.lorvato.xfsapp.R;
import com.lorvato.xfsapp.view.webview.WebActivity;
import com.lorvato.xfsapp.widge.ProgressWebView;

/**
 * 网页：在WebActivity的页面上显示extras里的标题(title)并打开网址(url)
 */
public class WebViewActivity extends WebActivity {
    private ProgressWebView webView;

    @Override
    public void init() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        webView = findViewById(R.id.webView);
    }

    @Override
    public void logic() {
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
