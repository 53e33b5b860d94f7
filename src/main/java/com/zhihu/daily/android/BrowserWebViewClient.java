/*
 * Keeps link navigation inside the WebView and mirrors page state in the browser's toolbar views.
 * A page start shows the progress bar. A page finish hides it, sets the page title and enables the
 * back and forward buttons only when the WebView has history in that direction.
 */
package com.zhihu.daily.android;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

final class BrowserWebViewClient extends WebViewClient {
  private TextView titleView;
  private ProgressBar progressBar;
  private ImageButton backButton;
  private ImageButton forwardButton;

  public BrowserWebViewClient(TextView titleView, ProgressBar progressBar,
      ImageButton backButton, ImageButton forwardButton) {
    super();
    this.titleView = titleView;
    this.progressBar = progressBar;
    this.backButton = backButton;
    this.forwardButton = forwardButton;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
    // Loading the URL here and returning true keeps the new page in this WebView instead of
    // handing it to another app.
    webView.loadUrl(url);
    return true;
  }

  @Override
  public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
    super.onPageStarted(webView, url, favicon);
    progressBar.setVisibility(View.VISIBLE);

  }

  @Override
  public final void onPageFinished(WebView webView, String url) {
    super.onPageFinished(webView, url);
    // show title text
    titleView.setText(webView.getTitle());
    // hide progress indicator
    progressBar.setVisibility(View.GONE);
    // check forward button state
    if (webView.canGoForward()) {
      forwardButton.setEnabled(true);
    } else {
      forwardButton.setEnabled(false);
    }
    // check back button state
    if (webView.canGoBack()) {
      backButton.setEnabled(true);
    } else {
      backButton.setEnabled(false);
    }
  }
}
