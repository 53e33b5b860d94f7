package com.zhihu.daily.android;

import com.zhihu.android.common.event.Event;
import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.GetFavoritesRequest;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.model.Favorites;

/**
 * Loads the favorites list in the background and hands it to the activity on the UI thread.
 */
final class FavoritesLoadTask extends BaseAsyncTask {

    final FavoritesActivity activity;

    private FavoritesLoadTask(FavoritesActivity activity) {
        this.activity = activity;
    }

    FavoritesLoadTask(FavoritesActivity activity, byte ignored) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return fetchFavorites();
    }

    @Override
    protected final void onProgressUpdate(Object... progress) {
        // The progress array is cast to Event[]. This only works because fetchFavorites always
        // publishes an Event array.
        super.onProgressUpdate((Event[]) progress);
        // The first progress item is the event from the request, read here as Favorites.
        Favorites result = (Favorites) progress[0];
        activity.updateList(result);
    }

    private Boolean fetchFavorites() {
        GetFavoritesRequest request = new GetFavoritesRequest();
        try {
            // A failed request is only logged. No progress is published, so the list stays as it
            // was.
            Event event = activity.getDelegate().execute(request, activity).getEvent();
            publishProgress(new Event[]{event});
        } catch (ApiException e) {
            Logger.logException(e);
        }
        // The result is always true, even after an exception.
        return true;
    }
}
