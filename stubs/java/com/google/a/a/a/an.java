// Stand-in for the analytics SDK's main instance: makes the tracker of a tracking id.
package com.google.a.a.a;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class an {

    private static an instance;

    private final Map<String, Tracker> trackers = new HashMap<String, Tracker>();

    private an() {
    }

    public static synchronized an a(Context context) {
        if (instance == null) {
            instance = new an();
        }
        return instance;
    }

    /** The tracker of trackingId. */
    public synchronized Tracker a(String trackingId) {
        Tracker tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new Tracker(trackingId);
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }

    /**
     * Ignored here; the SDK turns on its debug logging.
     */
    public void a(boolean debug) {
    }
}
