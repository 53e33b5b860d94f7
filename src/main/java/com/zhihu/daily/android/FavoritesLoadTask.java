/*
 * Loads the user's favourites in the background. doInBackground sends a GetFavoritesRequest
 * through the activity's delegate with caching. The content is published as progress, and
 * onProgressUpdate hands it to FavoritesActivity.showFavorites on the UI thread.
 */
package com.zhihu.daily.android;

import com.zhihu.android.model.BaseModel;
import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.GetFavoritesRequest;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.model.Favorites;

final class FavoritesLoadTask extends BaseAsyncTask {

    final FavoritesActivity activity;

    FavoritesLoadTask(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return fetchFavorites();
    }

    @Override
    protected final void onProgressUpdate(Object... progress) {
        super.onProgressUpdate(progress);
        // progress[0] is the single model published by fetchFavorites; the cast expects the
        // request's content to be a Favorites.
        Favorites result = (Favorites) progress[0];
        activity.showFavorites(result);
    }

    private Boolean fetchFavorites() {
        GetFavoritesRequest request = new GetFavoritesRequest();
        try {
            BaseModel event = activity.getDelegate().requestWithCache(request, activity).getContent();
            publishProgress(new BaseModel[]{event});
        } catch (ApiException e) {
            // On ApiException the failure is only logged. Nothing is published, so showFavorites
            // is not called, and the task still returns true.
            Logger.logException(e);
        }
        return true;
    }
}
