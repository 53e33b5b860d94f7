// Stand-in for the analytics SDK's log.
package com.google.a.a.a;

import android.util.Log;

public final class au {

    private au() {
    }

    /** Error. */
    public static void b(String message) {
        Log.e(Tracker.TAG, message);
    }

    /** Info. */
    public static void c(String message) {
        Log.i(Tracker.TAG, message);
    }
}
