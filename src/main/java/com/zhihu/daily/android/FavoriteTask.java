/*
 * Adds or removes the shown article as a favorite on the server in the background, then updates
 * the activity's favorite state and records an analytics event. runTask takes one Boolean, true to
 * add and false to remove; updateFavorite stores it in the favorite field and sends the matching
 * request, and onTaskFinished reads that field to choose which state to apply. API errors flagged
 * for display are published as progress and shown as toasts.
 */
package com.zhihu.daily.android;

import android.widget.Toast;

import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.analytics.Analytics;
import com.zhihu.daily.android.api.DeleteFavoriteRequest;
import com.zhihu.daily.android.api.FavoriteNewsRequest;
import com.zhihu.daily.android.exception.ApiException;

final class FavoriteTask extends BaseAsyncTask {

    final NewsActivity activity;
    /**
     * Set by updateFavorite during the background work and read in onTaskFinished; null until the
     * task has run.
     */
    private Boolean favorite;

    FavoriteTask(final NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object runTask(Object... params) {
        return updateFavorite((Boolean[]) params);
    }

    @Override
    protected final void onTaskFinished(Object finalResult) {
        super.onTaskFinished(finalResult);
        // Only a true result changes the activity; on false the favorite state is left as it was.
        if ((Boolean) finalResult) {
            if (favorite) {
                if (activity.newsInfo != null) {
                    this.activity.newsInfo.setFavorited(true);
                }
                this.activity.setFavorited(true);
                Analytics.trackEvent(this.activity, "User Behavior", "Add Favorite", this.activity.news.getAnalyticsLabel(), 1L);
            } else {
                if (this.activity.newsInfo != null) {
                    this.activity.newsInfo.setFavorited(false);
                }
                this.activity.setFavorited(false);
                Analytics.trackEvent(this.activity, "User Behavior", "Remove Favorite", this.activity.news.getAnalyticsLabel(), 1L);
            }
        }
    }

    private Boolean updateFavorite(Boolean... params) {
        favorite = params[0];
        if (favorite) {
            final FavoriteNewsRequest request = new FavoriteNewsRequest(this.activity.news.getId());
            try {
                activity.getDelegate().execute(request);
                return true;
            } catch (final ApiException ex) {
                Logger.log(ex);
                if (ex.shouldShowMessage()) {
                    publishTaskProgress(new String[]{ex.getMessage()});
                }
                // This exception message counts as success, so the change is applied although the
                // request raised an error.
                if (ex.getMessage().equals("java.lang.IllegalArgumentException: no JSON input found")) {
                    return true;
                }
            }
        } else {
            final DeleteFavoriteRequest request = new DeleteFavoriteRequest(this.activity.news.getId());
            try {
                activity.getDelegate().execute(request);
                return true;
            } catch (final ApiException ex) {
                Logger.log(ex);
                if (ex.shouldShowMessage()) {
                    publishTaskProgress(new String[]{ex.getMessage()});
                }
                if (ex.getMessage().equals("java.lang.IllegalArgumentException: no JSON input found")) {
                    return true;
                }
            }
        }
        // Reached only when the request threw and its message did not match.
        return false;
    }

    @Override
    protected final void onTaskProgress(Object... errorResults) {
        super.onTaskProgress(errorResults);
        // Each message published by updateFavorite becomes one short toast.
        for (String errorMessage : (String[]) errorResults) {
            Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
