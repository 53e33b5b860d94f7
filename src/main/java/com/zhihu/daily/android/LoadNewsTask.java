/*
 * Downloads recent news for offline reading in the background while the main activity's
 * isOfflining flag stays set. It first fetches up to four daily lists, the first the latest and
 * each later one keyed by the previous list's date, caching each list and raising offlineTotal to
 * the number of articles gathered. It then fetches and caches each article, its images and its
 * body. Articles already cached or failing to load raise offlineDone here and publish it, and
 * onTaskProgress refreshes the progress display and finishes the download once that count reaches
 * offlineTotal.
 */
package com.zhihu.daily.android;

import android.preference.PreferenceManager;

import com.zhihu.android.base.bitmap.transform.RoundedCornerTransformation;
import com.zhihu.android.base.image.loader.ImageLoader;
import com.zhihu.android.base.bitmap.cache.ImageRequest;
import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.GetNewsListRequest;
import com.zhihu.daily.android.api.GetNewsRequest;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.model.DailyNews;
import com.zhihu.daily.android.model.News;
import com.zhihu.daily.android.util.BitmapTaskCallback;

import java.util.ArrayList;
import java.util.List;

final class LoadNewsTask extends BaseAsyncTask {

    final MainActivity activity;

    LoadNewsTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object runTask(Object... params) {
        return loadDailyNews();
    }

    @Override
    protected final void onTaskProgress(Object... values) {
        MainActivity.updateOfflineProgress(this.activity);
        // A cached article that completes the count finishes the download as the last page does.
        if (this.activity.isOfflining && (Integer) values[0] >= this.activity.offlineTotal) {
            PreferenceManager.getDefaultSharedPreferences(this.activity).edit()
                    .putString("key_last_cache_time", System.currentTimeMillis() + "").commit();
            MainActivity.finishOffline(this.activity);
        }
    }

    private Boolean loadDailyNews() {
        final ImageRequest imageRequest = new ImageRequest(this.activity, "image/content");
        // Caps the image disk cache at 100 MB (100 * 1024 * 1024 bytes).
        imageRequest.diskCacheSize = 100 * 1024 * 1024;
        final ImageLoader imageLoader = new ImageLoader(this.activity);
        imageLoader.addImageCache(this.activity.getSupportFragmentManager(), imageRequest);
        imageLoader.setImageTransform(new RoundedCornerTransformation(2F, 2F));

        // first asks for the latest list; once a list arrives it becomes false, and currentDate
        // holds that list's date for the next request.
        boolean first = true;
        String currentDate = "";

        final List<News> newsList = new ArrayList<News>();
        // A failed or null list leaves first and currentDate unchanged, so the next pass repeats
        // the same request.
        for (int j = 0; j < 4; j++) {
            if (this.activity.isOfflining) {
                try {
                    final GetNewsListRequest request = new GetNewsListRequest(first, currentDate);
                    final DailyNews result = this.activity.getDelegate().execute(request).getContent();
                    if (result != null) {
                        this.activity.getDelegate()
                                .saveCache(request, result.toString());
                        newsList.addAll(result.getNewsList());
                        // Grows with each list: lists of 20, 18 and 22 articles give 20, then 38,
                        // then 60. Articles are fetched only after all lists are in.
                        this.activity.offlineTotal = newsList.size();

                        currentDate = result.getDate();
                        first = false;
                    }
                } catch (final ApiException e) {
                    Logger.log(e);
                }
            } else {
                // Clearing isOfflining stops the download: the task cancels itself and leaves the
                // loop.
                cancelTask();
                break;
            }
        }

        final BitmapTaskCallback thumbnailCallback = new BitmapTaskCallback();
        for (final News news : newsList) {
            if (this.activity.isOfflining) {
                final GetNewsRequest request = new GetNewsRequest(news.getId());
                if (this.activity.getDelegate().hasCache(request)) {
                    this.activity.offlineDone++;
                    publishTaskProgress(new Integer[]{this.activity.offlineDone});
                } else {
                    try {
                        final News result = this.activity.getDelegate().execute(request).getContent();
                        if (result != null) {
                            this.activity.getDelegate().saveCache(request, result.toString());
                            // The content image and thumbnail go through the disk cache set up
                            // above; their loading is not counted in offlineDone.
                            imageLoader.loadImage(result.getImageUrl(), new BitmapTaskCallback());
                            imageLoader.loadImage(result.getThumbnailUrl(), thumbnailCallback);
                            final String body = result.getBody();
                            // The web view is driven on the UI thread. Completion of this load is
                            // counted by the web view client's onPageFinished, not here.
                            this.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.downloadWebView.loadDataWithBaseURL("file:///android_asset/", body, "text/html", "UTF-8", null);
                                }
                            });
                        } else {
                            // An article that can't be had counts as done, so the download still ends.
                            publishTaskProgress(new Integer[]{++this.activity.offlineDone});
                        }
                    } catch (final ApiException e) {
                        Logger.log(e);
                        publishTaskProgress(new Integer[]{++this.activity.offlineDone});
                    }
                }
            } else {
                cancelTask();
                break;
            }
        }
        // Returns true in every case, including after cancellation.
        return true;
    }
}
