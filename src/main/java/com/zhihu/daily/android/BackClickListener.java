/*
 * Steps the browser activity's WebView one page back in its history when the bound view is
 * clicked.
 */
package com.zhihu.daily.android;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
  final BrowserActivity activity;

  BackClickListener(BrowserActivity browserActivity) {
    this.activity = browserActivity;
  }

  @Override
  public final void onClick(View view) {
    activity.webView.goBack();
  }
}
