/*
 * Favourites entry tap: a signed-in user (UserManager returns a user) opens FavoritesActivity, and
 * anyone else is sent to LoginActivity.
 */
package com.zhihu.daily.android;

import android.content.Intent;
import android.view.View;

import com.zhihu.daily.android.auth.UserManager;

final class FavoritesEntryClickListener implements View.OnClickListener {

    final MainActivity activity;

    FavoritesEntryClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // The user is read at click time, so a sign-in made since the menu was built takes effect
        // at once.
        if (UserManager.getInstance(activity).getUser() != null) {
            Intent intent = new Intent(activity, FavoritesActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
        }
    }
}
