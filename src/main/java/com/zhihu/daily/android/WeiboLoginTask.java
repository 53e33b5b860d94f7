/*
 * Signs in with a WeiboAuthorization in the background. fetchUser sends a LoginRequest through the
 * login activity's delegate and returns the loaded User, or null on ApiException. On the UI
 * thread, a non-null user is put into UserManager and saved as its string form under "daily_user"
 * in the private "daily_user" preferences, and then the login screen closes. On null the screen
 * stays open.
 */
package com.zhihu.daily.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.LoginRequest;
import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.loader.UserLoader;
import com.zhihu.daily.android.model.User;
import com.zhihu.daily.android.model.WeiboAuthorization;

final class WeiboLoginTask extends BaseAsyncTask {

    final LoginActivity activity;

    WeiboLoginTask(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        // Only the first authorization passed to execute is used, so execute needs at least one.
        return fetchUser((WeiboAuthorization[]) args);
    }

    @Override
    protected final void onPostExecute(Object result) {
        User user = (User) result;

        super.onPostExecute(user);

        if (user != null) {
            UserManager userManager = UserManager.getInstance(activity);
            userManager.user = user;
            SharedPreferences.Editor editor = userManager.context
                    .getSharedPreferences("daily_user", Context.MODE_PRIVATE).edit();
            editor.putString("daily_user", user.toString());
            // commit writes synchronously, so the stored user is saved before the login screen
            // finishes.
            editor.commit();
            activity.finish();
        }
    }

    private User fetchUser(WeiboAuthorization... args) {
        WeiboAuthorization auth = args[0];
        LoginRequest request = new LoginRequest(auth);
        UserLoader loader;

        try {
            loader = activity.getDelegate().execute(request);
        } catch (ApiException e) {
            Logger.logException(e);
            // Returning null makes onPostExecute skip storing a user and keep the login screen
            // open.
            return null;
        }

        // If getContent gives null, onPostExecute treats it the same as a failed login.
        return loader.getContent();
    }
}
