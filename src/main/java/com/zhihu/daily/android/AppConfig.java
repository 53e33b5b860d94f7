/*
 * Loads two constants once, at class initialization, via c.a(); a missing or non-numeric APP_KEY
 * makes Long.valueOf throw, which fails class initialization.
 */
package com.zhihu.daily.android;

import com.tencent.weibo.sdk.android.a.a.c;

public final class AppConfig {

    public static final String appKeySecret;

    public static final Long appKey;

    static {
        appKeySecret = c.a().getProperty("APP_KEY_SEC");
        appKey = Long.valueOf(c.a().getProperty("APP_KEY"));
    }

}
