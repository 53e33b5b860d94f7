/*
 * Shares the browser activity's current news item through ShareHelper when the bound view is
 * clicked.
 */
package com.zhihu.daily.android;

import android.view.View;

import com.zhihu.daily.android.util.ShareHelper;

final class BrowserShareClickListener implements View.OnClickListener {
  final BrowserActivity activity;

  BrowserShareClickListener(BrowserActivity browserActivity) {
    this.activity = browserActivity;
  }

  @Override
  public final void onClick(View view) {
    ShareHelper.share(activity, activity.news);
  }
}
