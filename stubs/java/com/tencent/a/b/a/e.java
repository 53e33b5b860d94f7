// Stand-in for the Weixin share SDK's client: records the app registration.
package com.tencent.a.b.a;

import android.content.Context;
import android.util.Log;

public class e {

    private final Context context;
    private final String appId;
    private String registeredAppId;

    e(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** Registers the app id; true once registered. */
    public boolean a(String id) {
        registeredAppId = id;
        Log.i("ShareClient", "registered " + id);
        return true;
    }
}
