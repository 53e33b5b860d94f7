/*
 * Opens NewsActivity for the top story the main activity's pager is showing when a single tap is
 * confirmed, and records an analytics event for it.
 */
package com.zhihu.daily.android;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zhihu.daily.android.analytics.Analytics;
import com.zhihu.daily.android.model.News;

final class TopStoryGestureListener extends GestureDetector.SimpleOnGestureListener {

    final MainActivity activity;

    TopStoryGestureListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event) {

        // Nothing happens until at least one daily list has loaded.
        if (this.activity.dailyNewsList.size() > 0) {
            // The pager position indexes the first day's top-story list, so the pager must be
            // showing that same list.
            News news = this.activity.dailyNewsList.get(0).getTopStoryList().get(activity.topStoriesPager.getCurrentItem());

            Intent intent = new Intent(this.activity, NewsActivity.class);
            intent.putExtra("news", news.toString());
            Analytics.trackEvent(this.activity, "User Behavior", "Enter TopStory", news.getAnalyticsLabel(), 1L);
            activity.startActivity(intent);
        }

        return false;
    }
}
