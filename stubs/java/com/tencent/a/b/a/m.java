// Stand-in for the Weixin share SDK's client factory.
package com.tencent.a.b.a;

import android.content.Context;

public final class m {

    private m() {
    }

    public static e a(Context context, String appId) {
        return new e(context.getApplicationContext(), appId);
    }
}
