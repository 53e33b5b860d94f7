/*
 * Uploads an avatar image on a background thread and, on success, shows the new avatar and stores
 * the returned user. doInBackground hands the stream to uploadAvatar, which returns the user or
 * null. Error text goes through publishProgress to onProgressUpdate, which shows it as a toast,
 * and onPostExecute acts on the user.
 */
package com.zhihu.daily.android;

import android.widget.Toast;

import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.UploadAvatarRequest;
import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.model.User;

import java.io.InputStream;

final class AvatarUploadTask extends BaseAsyncTask {
  final UserActivity activity;

  AvatarUploadTask(UserActivity activity) {
    this.activity = activity;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    // The cast needs execute to have been given an InputStream[]; any other array type throws
    // ClassCastException.
    return uploadAvatar((InputStream[]) params);
  }

  private User uploadAvatar(InputStream... inputStreams) {
    // Only the first stream is read; extra streams are ignored and an empty array throws
    // ArrayIndexOutOfBoundsException.
    InputStream inputStream = inputStreams[0];

    UploadAvatarRequest uploadAvatarRequest = new UploadAvatarRequest(inputStream);
    User user = null;
    try {
      user = activity.getDelegate().execute(uploadAvatarRequest).getContent();
    } catch (ApiException e) {
      Logger.log(e);
      if (e.shouldShowMessage()) {
        publishProgress(new String[]{e.getMessage()});
      }
    }
    return user;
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
      String avatarUrl = user.getAvatarUrl();
      // A user whose avatar URL is null or empty is neither shown nor saved locally.
      if (avatarUrl != null && avatarUrl.length() > 0) {
        activity.imageLoader.loadImage(avatarUrl, activity.avatarView);
        UserManager.getInstance(activity).saveUser(user);
      }
    }
  }
}
