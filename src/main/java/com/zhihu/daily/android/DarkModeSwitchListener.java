/*
 * Dark-mode switch handler: it stores the switch state under "key_dark_mode_open" in the default
 * shared preferences, then has the main activity refresh its theme.
 */
package com.zhihu.daily.android;

import android.preference.PreferenceManager;
import android.widget.CompoundButton;

final class DarkModeSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;

    DarkModeSwitchListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // commit writes synchronously, so the new value is stored before refreshTheme runs.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(
                "key_dark_mode_open", checked).commit();

        activity.refreshTheme();
    }
}
