package com.zhihu.daily.android;

import android.view.View;

/**
 * Asks the delegate to refresh the main content.
 */
final class RefreshClickListener implements View.OnClickListener {

    final MainActivity activity;

    RefreshClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.getDelegate().refresh();
    }
}
