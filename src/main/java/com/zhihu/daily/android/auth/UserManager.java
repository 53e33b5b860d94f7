/*
 * Keeps the signed-in user both in memory and as a JSON string under "daily_user" in the
 * "daily_user" SharedPreferences file. saveUser merges a new user into the cached one and writes
 * the result, getUser reloads from storage on every call, and clearUser removes the stored entry
 * and the cached copy. All three are synchronized on the one shared instance, so they do not
 * interleave with each other.
 */
package com.zhihu.daily.android.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.api.client.json.gson.GsonFactory;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.model.User;

import java.io.IOException;
import java.util.List;

public final class UserManager {
    private static UserManager instance;
    public final Context context;
    public User user;

    /**
     * Created lazily on first use; later calls ignore their context argument and return that first
     * instance.
     */
    public static UserManager getInstance(final Context context) {
        if (instance == null)
            instance = new UserManager(context);

        return instance;
    }

    private UserManager(final Context context) {
        // The application context is kept so that the long-lived singleton does not hold on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * With no cached user, newUser is stored as is; otherwise only its non-null bound services, name
     * and avatar URL overwrite the cached user. Returns whether the commit succeeded.
     */
    public final synchronized boolean saveUser(final User newUser) {
        if (user != null) {
            final List<String> boundServices = newUser.getBoundServices();
            if (boundServices != null) {
                user.setBoundServices(boundServices);
            }
            final String name = newUser.getName();
            if (name != null) {
                user.setName(name);
            }
            final String avatarUrl = newUser.getAvatarUrl();
            if (avatarUrl != null) {
                user.setAvatarUrl(avatarUrl);
            }
        } else {
            user = newUser;
        }
        final SharedPreferences.Editor edit = context.getSharedPreferences("daily_user", Context.MODE_PRIVATE).edit();
        // Persists the merged user, not newUser, so fields missing from a partial update keep their
        // earlier values.
        edit.putString("daily_user", user.toString());
        return edit.commit();
    }

    public final synchronized User getUser() {
        final String json = context.getSharedPreferences("daily_user", Context.MODE_PRIVATE).getString("daily_user", "");
        // An empty or missing entry leaves the in-memory user untouched, so after clearUser this
        // returns null; if parsing fails the error is logged and the previous cached user is
        // returned.
        if (!TextUtils.isEmpty(json)) {
            try {
                user = new GsonFactory().fromString(json, User.class);
            } catch (IOException e) {
                Logger.log(e);
            }
        }
        return user;
    }

    public final synchronized void clearUser() {
        final SharedPreferences.Editor edit = context.getSharedPreferences("daily_user", Context.MODE_PRIVATE).edit();
        edit.remove("daily_user");
        edit.commit();
        user = null;
    }
}
