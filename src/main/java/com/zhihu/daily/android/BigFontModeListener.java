/*
 * Saves the checked state of a toggle as the "key_big_font_mode_open" boolean in the activity's
 * default shared preferences each time the user flips it.
 */
package com.zhihu.daily.android;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

final class BigFontModeListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;

    BigFontModeListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
        // commit() writes synchronously before the callback returns.
        preferences.edit().putBoolean("key_big_font_mode_open", checked).commit();
    }
}
