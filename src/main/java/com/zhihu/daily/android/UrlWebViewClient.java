/*
 * Keeps every link inside the same web view by loading it there and reporting the URL as handled.
 */
package com.zhihu.daily.android;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlWebViewClient extends WebViewClient {

    public UrlWebViewClient() {
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }
}
