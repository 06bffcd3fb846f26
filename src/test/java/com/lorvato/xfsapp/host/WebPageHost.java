package com.lorvato.xfsapp.host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Robolectric's WebView records the URL it is given and loads nothing. This shadow, registered in
 * robolectric.properties, fetches an http URL off the main thread as the browser engine would and
 * puts the reply into the view (loadDataWithBaseURL, read back with getLastLoadDataWithBaseURL),
 * telling the view's clients that the page loaded.
 */
@Implements(WebView.class)
public class WebPageHost extends ShadowWebView {
    @Implementation
    @Override
    protected void loadUrl(String url) {
        // super still records the URL for tests that check what was requested.
        super.loadUrl(url);
        // Other schemes are only recorded, and no page loads.
        if (!url.startsWith("http")) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        // The fetch runs off the main thread, so the main looper keeps running while waitFor
        // polls.
        new Thread(() -> {
            String page;
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                // Status 400 and above make getInputStream throw, so the server's error body is
                // shown instead.
                try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                    page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } catch (IOException e) {
                // A failed fetch becomes the page text, so the view still gets content and the
                // callbacks.
                page = "<html><body>" + e + "</body></html>";
            }
            String html = page;
            main.post(() -> {
                performSuccessfulPageLoadClientCallbacks();
                loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
            });
        }).start();
    }
}
