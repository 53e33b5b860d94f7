// Stand-in for the Sina Weibo SDK's token keeper: stores the access token in the com_weibo_sdk_android preferences.
package com.f.a.a.a;

import android.content.Context;

public final class a_2 {

    static final String PREFERENCES = "com_weibo_sdk_android";

    private a_2() {
    }

    public static void a(Context context, com.f.a.a.a_2 token) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("token", token.getToken())
                .putLong("expiresTime", token.getExpiresTime())
                .commit();
    }
}
