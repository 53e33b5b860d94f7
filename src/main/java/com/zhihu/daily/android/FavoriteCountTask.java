/*
 * Fetches the user's favorites, allowing a cached response, and shows how many there are. The
 * content is handed through publishProgress to onProgressUpdate on the UI thread, which writes the
 * list size into the count view.
 */
package com.zhihu.daily.android;

import com.zhihu.android.model.BaseModel;
import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.GetFavoritesRequest;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.model.Favorites;

final class FavoriteCountTask extends BaseAsyncTask {
  final UserActivity activity;

  FavoriteCountTask(UserActivity userActivity) {
    this.activity = userActivity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    return loadFavorites();
  }

  private Boolean loadFavorites() {
    GetFavoritesRequest getFavoritesRequest = new GetFavoritesRequest();
    try {
      publishProgress(
          new BaseModel[]{activity.getDelegate().requestWithCache(getFavoritesRequest, activity).getContent()});
    } catch (ApiException e) {
      Logger.log(e);
    }

    // The result is true even when the request failed; an ApiException is only logged, and the
    // count view is left unchanged.
    return true;
  }

  @Override
  protected final void onProgressUpdate(Object... values) {
    super.onProgressUpdate(values);
    Favorites favorites = (Favorites) values[0];
    // With three favorite entries the view shows "3".
    activity.favoriteCountView.setText(String.valueOf(favorites.getData().size()));
  }
}
