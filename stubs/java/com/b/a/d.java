// Stand-in for an SDK entry point started with the main screen: logs only.
package com.b.a;

import android.content.Context;
import android.util.Log;

public final class d {

    private d() {
    }

    public static void a(Context context) {
        Log.i("Sdk", "started by " + context.getClass().getSimpleName());
    }
}
