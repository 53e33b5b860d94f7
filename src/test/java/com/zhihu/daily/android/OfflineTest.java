/*
 * Tests the offline download started from the home screen's menu. The download caches the day
 * lists and each article, puts article images in the image cache and loads article bodies into a
 * hidden WebView. The status text shows a percentage while the download runs and the last download
 * time once it ends. Other tests cover cancelling with a second click, the confirmation asked for
 * when there is no network, and how the stored last-download time is worded as it ages. status
 * reads the shared status text for every check.
 */
package com.zhihu.daily.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.WebViewClient;

import com.zhihu.android.base.bitmap.cache.ImageCache;
import com.zhihu.daily.android.api.GetNewsListRequest;
import com.zhihu.daily.android.api.GetNewsRequest;
import com.zhihu.daily.one.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 15: offline download from the menu. */
public class OfflineTest extends AppTestBase {
    /**
     * The story ids expected in the cache after a full download; their count (16) must equal the
     * activity's offlineTotal.
     */
    private static final long[] STORIES = {4045, 4044, 4043, 4042, 4041, 4034, 4033, 4032, 4031,
            4024, 4023, 4022, 4021, 4013, 4012, 4011};

    private static String status(MainActivity activity) {
        return activity.offlineStatusText.getText().toString();
    }

    @Test
    public void downloadsFourDaysShowingPercentThenLastTime() {
        MainActivity activity = home().get();
        activity.findViewById(R.id.offline_button).performClick();
        // Right after the click the status shows 0 percent and the cancel icon appears.
        assertEquals(activity.getString(R.string.offline_status, "0"), status(activity));
        assertEquals(View.VISIBLE, activity.offlineCancelIcon.getVisibility());

        // Four days of lists, then each article into the cache, its images into the image cache
        // and its body into the hidden WebView.
        waitUntil(() -> activity.getDelegate().hasCache(new GetNewsRequest(4011)), 100);
        assertTrue(activity.getDelegate().hasCache(new GetNewsListRequest(false, "20240602")));
        for (long id : STORIES) {
            assertTrue("story " + id, activity.getDelegate().hasCache(new GetNewsRequest(id)));
        }
        assertEquals(STORIES.length, activity.offlineTotal);
        ImageCache images = ImageCache.getInstance(activity.getSupportFragmentManager(), null);
        // Both the article image and the thumbnail of story 4011 must reach the disk cache, keyed
        // by their full URLs on the test server.
        waitUntil(() -> images.getBitmapFromDiskCache(server.baseUrl() + "img/news/4011.png") != null
                && images.getBitmapFromDiskCache(server.baseUrl() + "img/thumb/4011.png") != null, 100);
        assertNotNull(shadowOf(activity.downloadWebView).getLastLoadDataWithBaseURL());

        // The WebView reports each of the pages it was given as finished.
        WebViewClient client = shadowOf(activity.downloadWebView).getWebViewClient();
        client.onPageFinished(activity.downloadWebView, "file:///android_asset/");
        // One finished page out of 16 is 6.25 percent, which the status shows as "6".
        assertEquals(activity.getString(R.string.offline_status, "6"), status(activity));
        // The other 15 pages finish here; after the sixteenth the download ends and the cancel
        // icon hides.
        for (int i = 1; i < STORIES.length; i++) {
            client.onPageFinished(activity.downloadWebView, "file:///android_asset/");
        }
        assertFalse(activity.isOfflining);
        assertEquals(View.GONE, activity.offlineCancelIcon.getVisibility());
        // The last-download time is stored as a millisecond string in the default preferences; a
        // download just finished reads as its clock time.
        String time = DateFormat.format("kk:mm", Long.parseLong(PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("key_last_cache_time", ""))).toString();
        assertEquals(activity.getString(R.string.offline_last_time, time), status(activity));

        // a second download finds every article cached and ends by itself
        activity.findViewById(R.id.offline_button).performClick();
        // Every article is already cached, so the second download ends with no page events from
        // the test.
        waitUntil(() -> !activity.isOfflining, 100);
        assertEquals(View.GONE, activity.offlineCancelIcon.getVisibility());
    }

    @Test
    public void cancelStopsTheDownload() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = activity.findViewById(R.id.offline_button);
        // A second click while the download runs cancels it at once.
        button.performClick();
        button.performClick();
        assertFalse(activity.isOfflining);
        assertEquals(View.GONE, activity.offlineCancelIcon.getVisibility());
        assertEquals(activity.getString(R.string.offline_status_done), status(activity));
        // the task stops before the next request: no article is fetched, a late page counts for nothing
        drainTasks();
        shadowOf(activity.downloadWebView).getWebViewClient().onPageFinished(activity.downloadWebView, "");
        assertEquals(0, activity.offlineDone);
        assertNull(shadowOf(activity.downloadWebView).getLastLoadDataWithBaseURL());
        assertFalse(activity.getDelegate().hasCache(new GetNewsRequest(4045)));
        assertEquals(activity.getString(R.string.offline_status_done), status(activity));
    }

    @Test
    public void withoutNetworkAsksFirst() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A null active network means no connection, so the click asks before starting.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View button = activity.findViewById(R.id.offline_button);
        button.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.dialog_offline_message), shadowOf(dialog).getMessage().toString());
        // The negative button declines, and no download starts.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(activity.isOfflining);

        button.performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The positive button starts the download even without a network, beginning at 0 percent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isOfflining);
        assertEquals(activity.getString(R.string.offline_status, "0"), status(activity));
        // A click while downloading stops the download, as cancelStopsTheDownload shows.
        button.performClick();
    }

    /** The last-download time as it reads a while later: clock time, then days, weeks, months, years. */
    @Test
    public void lastDownloadTimeAges() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        long now = System.currentTimeMillis();
        // Each offset in days picks one wording: 0 shows the clock time, 2 reads as 2 days, 10 as
        // 1 week, 40 as 1 month and 400 as 1 year.
        long[] days = {0, 2, 10, 40, 400};
        String[] texts = {DateFormat.format("kk:mm", now).toString(),
                activity.getString(R.string.offline_days_ago, 2), activity.getString(R.string.offline_weeks_ago, 1),
                activity.getString(R.string.offline_months_ago, 1), activity.getString(R.string.offline_years_ago, 1)};
        for (int i = 0; i < days.length; i++) {
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString("key_last_cache_time", String.valueOf(now - days[i] * 86400000L)).commit();
            // finishOffline is called directly to rewrite the status from the stored time, without
            // running a download.
            MainActivity.finishOffline(activity);
            assertEquals(activity.getString(R.string.offline_last_time, texts[i]), status(activity));
        }
    }
}
