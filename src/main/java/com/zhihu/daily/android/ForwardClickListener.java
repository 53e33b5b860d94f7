/*
 * Steps the browser activity's WebView one page forward in its history when the bound view is
 * clicked.
 */
package com.zhihu.daily.android;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
  final BrowserActivity activity;

  ForwardClickListener(BrowserActivity browserActivity) {
    this.activity = browserActivity;
  }

  @Override
  public final void onClick(View view) {
    activity.webView.goForward();
  }
}
