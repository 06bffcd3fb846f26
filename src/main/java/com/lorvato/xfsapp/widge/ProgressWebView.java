/*
 * Web view built on the com.tencent.smtt.sdk WebView that carries a thin progress bar as a child
 * and configures single-column, uncached pages with JavaScript and DOM storage on. The inner
 * chrome client feeds page-load progress into the bar and hides it at 100, while the web view
 * client keeps network links loading inside this same view.
 */
package com.lorvato.xfsapp.widge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lorvato.xfsapp.utils.StringUtil;

/**
 * Description : 带进度条的webview
 */
public class ProgressWebView extends WebView {
    private WebProgress progressbar;

    @SuppressLint("SetJavaScriptEnabled")
    public ProgressWebView(Context context) {
        // Delegates so both constructors build the same progress bar and settings.
        this(context, null);
    }


    @SuppressLint("SetJavaScriptEnabled")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new WebProgress(context);
        progressbar.show();
        // Full width and 5 px high; it is added as a child so it draws over the page content.
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5));
        progressbar.setWebProgress(0);
        progressbar.setColor("#D66A11");
        progressbar.setColor("#FF8C00", "#D66A11");
        addView(progressbar);

        // 设置WebViewClient
        setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Network URLs are loaded into this view and reported as handled; any other URL
                // returns false, leaving it to the SDK's default handling.
                if (StringUtil.isNetworkUrl(url)) {
                    WebView webView = view;
                    webView.loadUrl(url);
                    return true;
                }
                return  false;
            }
        });
        // 设置WebChromeClient
        setWebChromeClient(new WebChromeClient());

        //支持javascript脚本
        WebSettings settings = getSettings();
        settings.setUseWideViewPort(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(false);
        // Images from the network are not blocked by this setting.
        settings.setBlockNetworkImage(false);
        // Default zoom follows screen density: 240, 320 and 213 dpi get FAR, 120 gets CLOSE, and
        // 160 or any other density gets MEDIUM.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int mDensity = metrics.densityDpi;
        if (mDensity == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        }else if(mDensity == 320){
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 213) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }else {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
    }


    /**
     * Inner rather than static, so it can reach this view's progressbar.
     */
    public class WebChromeClient extends com.tencent.smtt.sdk.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 means the load finished, so the bar hides; any lower value shows it again, so a
            // new navigation brings it back.
            if (newProgress == 100) {
                progressbar.hide();
            } else {
                progressbar.show();
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }
}
