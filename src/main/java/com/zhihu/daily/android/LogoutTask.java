/*
 * Runs the logout request on a background thread through the activity's delegate. Any exception is
 * logged and swallowed, and the task returns true whether or not the request succeeded.
 */
package com.zhihu.daily.android;

import com.zhihu.android.model.BaseModel;
import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.LogoutRequest;

/**
 * Sends a logout request; any result is published, but no progress handler acts on it.
 */
final class LogoutTask extends BaseAsyncTask {
  final UserActivity activity;

  LogoutTask(UserActivity userActivity) {
    this.activity = userActivity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    return logout();
  }

  private Boolean logout() {
    LogoutRequest logoutRequest = new LogoutRequest();
    try {
      // The request runs before publishProgress, so a failure skips publishing entirely.
      publishProgress(
          new BaseModel[]{activity.getDelegate().execute(logoutRequest).getContent()});
    } catch (Exception e) {
      Logger.log(e);
    }
    return true;
  }

  @Override
  protected final void onProgressUpdate(Object... values) {
    super.onProgressUpdate(values);
  }
}
