package com.zhihu.daily.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Counts offline page loads and finishes offline mode once every item is done.
 */
final class CacheWebViewClient extends WebViewClient {

    private MainActivity activity;

    public CacheWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        if (this.activity.isOfflining) {
            activity.offlineDone++;
            MainActivity.updateOfflineProgress(activity);
            // A page that reports finished more than once may take offlineDone past offlineTotal.
            if (activity.offlineDone >= activity.offlineTotal) {
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
                // Stores the completion time as a millisecond string, before finishOffline shows it.
                preferences.edit().putString("key_last_cache_time", System.currentTimeMillis() + "").commit();

                MainActivity.finishOffline(activity);
            }
        }
    }
}
