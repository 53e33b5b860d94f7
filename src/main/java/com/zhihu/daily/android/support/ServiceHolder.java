package com.zhihu.daily.android.support;

import com.tencent.a.b.a.e;

/**
 * Holds one static client shared across the app; the field starts out null, so callers must not
 * read it before it is assigned.
 */
public final class ServiceHolder {

    // Shared instance, assigned elsewhere in the app.
    public static e weixinApi;
}
