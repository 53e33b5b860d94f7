/*
 * Unbinds the Weibo account of the given source from the current user and stores the user the
 * server returns. Errors are logged and, when the exception asks for it, toasted, and the result
 * is null. On success onPostExecute saves the user and refreshes one of the activity's Weibo
 * buttons.
 */
package com.zhihu.daily.android;

import android.widget.Toast;

import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.UnbindWeiboRequest;
import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.loader.UserDetailLoader;
import com.zhihu.daily.android.model.User;

final class WeiboUnbindTask extends BaseAsyncTask {
  /**
   * Kept from the background call so onPostExecute can tell which button to refresh.
   */
  private String source;
  final UserActivity activity;

  WeiboUnbindTask(UserActivity userActivity) {
    this.activity = userActivity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    return requestUser((String[]) params);
  }

  private User requestUser(String... strings) {
    // Only the first string is read; execute must receive a String[] or the cast in doInBackground
    // fails.
    source = strings[0];

    UnbindWeiboRequest unbindWeiboRequest = new UnbindWeiboRequest(source);

    UserDetailLoader userLoader;
    try {
      userLoader = activity.getDelegate().execute(unbindWeiboRequest);
    } catch (ApiException e) {
      Logger.log(e);
      if (e.shouldShowMessage()) {
        publishProgress(new String[]{e.getMessage()});
      }
      return null;
    }
    return userLoader.getContent();
  }

  @Override
  protected final void onProgressUpdate(Object... values) {
    super.onProgressUpdate(values);
    for (Object message : values) {
      Toast.makeText(activity, (String) message, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  protected final void onPostExecute(Object result) {
    super.onPostExecute(result);
    User user = (User) result;
    if (user != null) {
      UserManager.getInstance(activity).saveUser(user);
      if (source == "sina") {
        activity.refreshSinaWeiboButton();
      } else {
        activity.refreshTencentWeiboButton();
      }
    }
  }
}
