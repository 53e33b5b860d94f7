/*
 * Re-fetches the logged-in user's account and stores it locally. With no stored user no request is
 * made and the result is false. Otherwise the result is true however the request ends, and a
 * fetched user is passed through publishProgress so that onProgressUpdate saves it on the UI
 * thread.
 */
package com.zhihu.daily.android;

import com.zhihu.android.model.BaseModel;
import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.GetAccountRequest;
import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.android.model.User;

final class UserRefreshTask extends BaseAsyncTask {
  final UserActivity activity;

  UserRefreshTask(UserActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    return refreshUser();
  }

  private Boolean refreshUser() {
    Boolean isRefreshStarted;
    if (UserManager.getInstance(activity).getUser() == null) {
      isRefreshStarted = false;
    } else {
      GetAccountRequest getAccountRequest = new GetAccountRequest();

      try {
        publishProgress(
            new BaseModel[]{activity.getDelegate().execute(getAccountRequest).getContent()});
      } catch (Exception e) {
        Logger.log(e);
      }

      isRefreshStarted = true;
    }
    return isRefreshStarted;
  }

  @Override
  protected final void onProgressUpdate(Object... values) {
    super.onProgressUpdate(values);
    User user = (User) values[0];

    // update local user
    UserManager.getInstance(activity).saveUser(user);
  }
}
