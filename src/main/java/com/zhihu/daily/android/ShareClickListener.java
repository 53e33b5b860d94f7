/*
 * Opens sharing through ShareHelper for the article shown in the news activity when the view it is
 * attached to is clicked.
 */
package com.zhihu.daily.android;

import android.view.View;

import com.zhihu.daily.android.util.ShareHelper;

final class ShareClickListener implements View.OnClickListener {

    final NewsActivity activity;

    ShareClickListener(final NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ShareHelper.share(activity, this.activity.news);
    }
}
