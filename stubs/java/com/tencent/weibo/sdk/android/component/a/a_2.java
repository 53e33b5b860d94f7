// Stand-in for the Tencent Weibo SDK's sign-in registration: records the app key and listener.
package com.tencent.weibo.sdk.android.component.a;

import android.content.Context;

public final class a_2 {

    static long appKey;
    static String appSecret;
    static c listener;

    private a_2() {
    }

    public static void a(Context context, long key, String secret, c authListener) {
        appKey = key;
        appSecret = secret;
        listener = authListener;
    }
}
