/*
 * Binds a Weibo account to the current user using the given authorization and stores the user the
 * server returns. On failure the error is logged, its message is toasted when the exception asks
 * for it, and the result is null. On success onPostExecute saves the user and refreshes one of the
 * activity's Weibo buttons.
 */
package com.zhihu.daily.android;

import android.widget.Toast;

import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.BindWeiboRequest;
import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.loader.UserDetailLoader;
import com.zhihu.daily.android.model.User;
import com.zhihu.daily.android.model.WeiboAuthorization;

final class WeiboBindTask extends BaseAsyncTask {
  final UserActivity activity;
  /**
   * Set in doInBackground and read in onPostExecute, so the post step can see the source of the
   * authorization that was sent.
   */
  private WeiboAuthorization authorization = null;

  WeiboBindTask(UserActivity userActivity) {
    this.activity = userActivity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    return requestUser((WeiboAuthorization[]) params);
  }

  private User requestUser(WeiboAuthorization... weiboAuthorizations) {
    // Only the first authorization is used; the caller must pass a WeiboAuthorization[] for the
    // cast in doInBackground to succeed.
    authorization = weiboAuthorizations[0];
    BindWeiboRequest bindWeiboRequest = new BindWeiboRequest(authorization);

    UserDetailLoader userLoader;
    try {
      userLoader = activity.getDelegate().execute(bindWeiboRequest);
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
  protected final void onPostExecute(Object result) {
    super.onPostExecute(result);
    User user = (User) result;
    if (user != null) {
      UserManager.getInstance(activity).saveUser(user);
      if (authorization.getSource() == "sina") {
        activity.refreshSinaWeiboButton();
      } else {
        activity.refreshTencentWeiboButton();
      }
    }
  }

  @Override
  protected final void onProgressUpdate(Object... values) {
    super.onProgressUpdate(values);
    for (Object message : values) {
      Toast.makeText(activity, (String) message, Toast.LENGTH_SHORT).show();
    }
  }
}
