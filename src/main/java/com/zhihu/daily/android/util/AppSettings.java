/*
 * Reads and writes the app's on/off switches in the default shared preferences under fixed keys.
 * Each getter reads the stored value on every call, so nothing is cached here.
 */
package com.zhihu.daily.android.util;

import android.content.Context;
import android.preference.PreferenceManager;

public final class AppSettings {

    public static boolean isPushOpen(Context context) {
        // Push is on when the key was never stored. The mode switches below default to off.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_push_open", true);
    }

    public static boolean isDarkModeOpen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_dark_mode_open", false);
    }

    public static boolean isNoImageModeOpen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_no_image_mode_open", false);
    }

    public static void setNoImageModeOpen(Context context, final boolean open) {
        // commit() writes synchronously and its result is dropped. The key must match the one
        // isNoImageModeOpen reads.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_no_image_mode_open", open).commit();
    }

    public static boolean isBigFontModeOpen(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_big_font_mode_open", false);
    }
}
