// Stand-in for the Tencent Weibo SDK's utilities: the config.properties the app ships, and the
// values sign-in stores on the device.
package com.tencent.weibo.sdk.android.a.a;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class c {

    static final String PREFERENCES = "tencent_weibo_sdk";

    private static Properties config;

    private c() {
    }

    /** The classpath resource config.properties (empty when absent). */
    public static synchronized Properties a() {
        if (config == null) {
            Properties properties = new Properties();
            InputStream in = c.class.getClassLoader().getResourceAsStream("config.properties");
            if (in != null) {
                try {
                    properties.load(in);
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read config.properties", e);
                } finally {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            config = properties;
        }
        return config;
    }

    /** A stored value, or null. */
    public static String a(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null);
    }

    /** Stores a value. */
    public static void a(Context context, String key, String value) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
