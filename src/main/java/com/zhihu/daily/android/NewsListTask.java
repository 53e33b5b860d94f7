package com.zhihu.daily.android;

import android.view.View;

import com.zhihu.android.model.BaseModel;
import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.GetNewsListRequest;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.loader.DailyNewsLoader;
import com.zhihu.daily.android.model.DailyNews;

/**
 * Loads a news list, either the latest day or the day before the current date, and shows it.
 */
final class NewsListTask extends BaseAsyncTask {

    final MainActivity activity;
    private boolean latest;

    NewsListTask(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object runTask(Object... params) {
        return loadNewsList((String[]) params);
    }

    @Override
    protected final void onTaskFinished(Object finalResult) {
        super.onTaskFinished(finalResult);
        // Both finish and cancel reset the loading flag and restore the progress arc.
        activity.isLoading = false;

        activity.progressArc.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    protected final void onTaskCancelled(Object errorResult) {
        super.onTaskCancelled(errorResult);
        activity.isLoading = false;

        activity.progressArc.setVisibility(View.VISIBLE);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    protected final void onTaskStarted() {
        super.onTaskStarted();
        activity.isLoading = true;

        activity.progressArc.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    private Boolean loadNewsList(String... params) {
        // The first parameter is the string "true" or "false" selecting the latest news.
        this.latest = Boolean.valueOf(params[0]);

        // Older news loads only when the activity already has a current date; otherwise nothing is
        // loaded and true is returned.
        if (this.latest || (activity.currentDate != null && activity.currentDate.length() != 0)) {
            try {
                final GetNewsListRequest request = new GetNewsListRequest(this.latest, activity.currentDate);
                final DailyNewsLoader loader = activity.getDelegate().requestWithCache(request, activity);
                final DailyNews result = loader.getContent();
                // For the latest news, the day before its date is also loaded and published
                // after it.
                if (this.latest && result.getDate() != null) {
                    final GetNewsListRequest previousDayRequest = new GetNewsListRequest(false, result.getDate());
                    final DailyNewsLoader previousDayLoader = activity.getDelegate().requestWithCache(previousDayRequest, activity);
                    publishTaskProgress(new BaseModel[]{loader.getContent(), previousDayLoader.getContent()});
                } else {
                    publishTaskProgress(new BaseModel[]{loader.getContent()});
                }
            } catch (final ApiException ex) {
                Logger.log(ex);
                // An API failure reports false; results published before it remain shown.
                return false;
            }
        }
        return true;
    }

    @Override
    protected final void onTaskProgress(Object... results) {
        super.onTaskProgress(results);
        for (int i = 0; i < results.length; i++) {
            // Non-DailyNews results, including nulls, are skipped.
            if (!(results[i] instanceof DailyNews)) {
                continue;
            }
            activity.showDailyNews((DailyNews) results[i]);
        }
    }
}
