package com.zhihu.daily.android;

import android.widget.Toast;

import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.daily.android.api.UpdateNameRequest;
import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.model.User;

/**
 * Sends a new nickname and, on success, stores the sent name locally.
 */
final class NicknameUpdateTask extends BaseAsyncTask {
  final UserActivity activity;
  private String name;

  NicknameUpdateTask(UserActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    return changeNickname((String[]) params);
  }

  private Boolean changeNickname(String... strings) {
    Boolean result = false;
    name = strings[0];

    UpdateNameRequest updateNameRequest = new UpdateNameRequest(name);
    try {
      activity.getDelegate().execute(updateNameRequest);
      result = true;
    } catch (ApiException e) {
      // Any shown error also reverts the edit field in onProgressUpdate.
      if (e.shouldShowMessage()) {
        publishProgress(new String[]{e.getMessage()});
      }
      // assume it's ok if there is no JSON response
      result = e.getMessage().equals("java.lang.IllegalArgumentException: no JSON input found");
    }

    return result;
  }

  @Override
  protected final void onProgressUpdate(Object... values) {
    super.onProgressUpdate(values);
    for (Object message : values) {
      Toast.makeText(activity, (String) message, Toast.LENGTH_SHORT).show();
    }

    // revert the change to edit text
    User user = UserManager.getInstance(activity).getUser();
    activity.nameEdit.setText(user.getName());
  }

  @Override
  protected final void onPostExecute(Object result) {
    super.onPostExecute(result);

    if ((Boolean) result) {
      // update local user
      User user = UserManager.getInstance(activity).getUser();
      // The saved name is the one sent, even if the edit field changed meanwhile.
      user.setName(name);
      UserManager.getInstance(activity).saveUser(user);
    }
  }
}
