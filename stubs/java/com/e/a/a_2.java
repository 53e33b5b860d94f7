// Stand-in for a page/event analytics SDK: logs sessions and events, sends nothing.
package com.e.a;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class a_2 {

    private static final String TAG = "PageAnalytics";

    private a_2() {
    }

    /** Page resumed. */
    public static void b(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    /** Page paused. */
    public static void a(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void a(Context context, String event, Map<String, String> attributes) {
        Log.i(TAG, "event " + event + " " + attributes);
    }

    public static void a(Context context, String event, String label) {
        Log.i(TAG, "event " + event + " " + label);
    }
}
