/*
 * Push switch handler. It calls PushService.a with the string "public", adding FinishActivity when
 * switched on, and both branches then make the same bd call. Finally it stores the state under
 * "key_push_open" in the default preferences.
 */
package com.zhihu.daily.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.parse.PushService;

final class PushSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;

    PushSwitchListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            PushService.a(activity, "public", FinishActivity.class);
            com.parse.bd.a().m();
        } else {
            PushService.a(activity, "public");
            com.parse.bd.a().m();
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // commit writes synchronously, and the flag is stored only after the service calls have
        // returned.
        prefs.edit().putBoolean("key_push_open", checked).commit();
    }
}
