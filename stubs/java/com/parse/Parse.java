// Stand-in for the Parse SDK's entry point: keeps the application context; contacts no server.
package com.parse;

import android.content.Context;

public final class Parse {

    static Context applicationContext;

    private Parse() {
    }

    public static void initialize(Context context, String appId, String key) {
        applicationContext = context.getApplicationContext();
    }

    static Context context() {
        if (applicationContext == null) {
            throw new IllegalStateException("Parse.initialize(Context, String, String) must be called first");
        }
        return applicationContext;
    }
}
