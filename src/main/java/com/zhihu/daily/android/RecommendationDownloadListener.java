/*
 * Opens a download link from the recommendation page with ACTION_VIEW.
 */
package com.zhihu.daily.android;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download link of the recommendation page to the system with ACTION_VIEW.
 */
final class RecommendationDownloadListener implements DownloadListener {

    final RecommendationActivity activity;

    RecommendationDownloadListener(final RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition,
                                      String mimetype, long contentLength) {
        // Only the URL is used; type, length and user agent are ignored, and the system picks the
        // app. startActivity throws ActivityNotFoundException when no app can view the link.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
