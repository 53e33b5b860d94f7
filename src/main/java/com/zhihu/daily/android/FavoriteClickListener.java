/*
 * Toggles the shown article's favorite state for a logged-in user, and sends a user with no stored
 * account to LoginActivity instead.
 */
package com.zhihu.daily.android;

import android.content.Intent;
import android.view.View;

import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.android.model.User;

final class FavoriteClickListener implements View.OnClickListener {

    final NewsActivity activity;

    FavoriteClickListener(final NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        final User user = UserManager.getInstance(this.activity).getUser();
        if (user != null) {
            if (this.activity.newsInfo != null) {
                if (this.activity.newsInfo.isFavorited()) {
                    this.activity.removeFavorite();
                } else {
                    this.activity.addFavorite();
                }
            } else {
                // With no extra info loaded the current state is unknown, so a click always adds
                // the favorite.
                this.activity.addFavorite();
            }
        } else {
            final Intent intent = new Intent(this.activity, LoginActivity.class);
            this.activity.startActivity(intent);
        }
    }
}
