/*
 * Loads a news article and its extra info in the background and hands each to the news activity as
 * it arrives. loadNewsDetail publishes the article and then the extra info as separate progress
 * updates, and onTaskProgress routes each by type to showNews or showNewsInfo. Before the work
 * starts, onTaskStarted swaps the progress view for the progress bar and shows loading.
 */
package com.zhihu.daily.android;

import android.view.View;

import com.zhihu.android.model.BaseModel;
import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.GetNewsExtraRequest;
import com.zhihu.daily.android.api.GetNewsRequest;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.loader.NewsLoader;
import com.zhihu.daily.android.model.News;
import com.zhihu.daily.android.model.NewsInfo;

final class NewsDetailTask extends BaseAsyncTask {

    final NewsActivity activity;

    NewsDetailTask(final NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object runTask(Object... params) {
        return loadNewsDetail((String[]) params);
    }

    @Override
    protected final void onTaskStarted() {
        super.onTaskStarted();
        this.activity.progressView.setVisibility(View.GONE);
        this.activity.progressBar.setVisibility(View.VISIBLE);
        this.activity.showLoading();
    }

    private Boolean loadNewsDetail(String... params) {
        // The single parameter is a string; only "true", in any case, sets force.
        final boolean force = Boolean.valueOf(params[0]);

        try {
            final GetNewsRequest request = new GetNewsRequest(this.activity.news.getId());
            if (force) {
                // With force set, the article is fetched, cached and published only when readCache
                // returns false. Without force it is always fetched and the cache is refreshed.
                if (!this.activity.getDelegate().readCache(request, this.activity)) {
                    final NewsLoader newsLoader = this.activity.getDelegate().execute(request);
                    this.activity.getDelegate().saveCache(request, newsLoader.getContent().toString());

                    publishTaskProgress(new BaseModel[]{newsLoader.getContent()});
                }
            } else {
                final NewsLoader newsLoader = this.activity.getDelegate().execute(request);
                this.activity.getDelegate().saveCache(request, newsLoader.getContent().toString());

                publishTaskProgress(new BaseModel[]{newsLoader.getContent()});
            }

            final GetNewsExtraRequest extraRequest = new GetNewsExtraRequest(this.activity.news.getId());
            // Loaded through requestWithCache and published even when the article came from the
            // cache above.
            final BaseModel newsResultExtra = this.activity.getDelegate().requestWithCache(extraRequest, this.activity).getContent();
            publishTaskProgress(new BaseModel[]{newsResultExtra});
        } catch (final ApiException ex) {
            Logger.log(ex);
            // Any API failure, whether for the article or for the extra info, ends the task with
            // false, and whatever was published before stays shown.
            return false;
        }
        return true;
    }

    @Override
    protected final void onTaskProgress(Object... results) {
        super.onTaskProgress(results);
        for (int i = 0; i < results.length; i++) {
            BaseModel result = (BaseModel) results[i];
            if (result instanceof News) {
                this.activity.showNews((News) result);
            } else if (result instanceof NewsInfo) {
                this.activity.showNewsInfo((NewsInfo) result);
            }
        }
    }
}
