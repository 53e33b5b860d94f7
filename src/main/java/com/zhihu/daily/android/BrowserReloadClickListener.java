/*
 * Reloads the current page of the browser activity's WebView when the bound view is clicked.
 */
package com.zhihu.daily.android;

import android.view.View;

final class BrowserReloadClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserReloadClickListener(BrowserActivity browserActivity) {
        this.activity = browserActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.webView.reload();
    }
}
