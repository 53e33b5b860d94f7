/*
 * User entry tap: with a user in UserManager it opens UserActivity, otherwise LoginActivity. The
 * check is made on each click, so a recent sign-in is seen at once.
 */
package com.zhihu.daily.android;

import android.content.Intent;
import android.view.View;

import com.zhihu.daily.android.auth.UserManager;

final class UserEntryClickListener implements View.OnClickListener {

    final MainActivity activity;

    UserEntryClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        if (UserManager.getInstance(activity).getUser() != null) {
            Intent intent = new Intent(activity, UserActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }
}
