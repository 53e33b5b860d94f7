// Stand-in for the analytics SDK's tracker: logs each hit (with app name and version) instead of sending it.
package com.google.a.a.a;

import android.util.Log;

public class Tracker {

    static final String TAG = "Analytics";

    final String trackingId;
    private String appName;
    private String appVersion;
    q exceptionParser;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void a(String name) {
        appName = name;
    }

    public void b(String version) {
        appVersion = version;
    }

    /**
     * Ignored, as are a(double) and e(String); the SDK's tracker applies them to hits.
     */
    public void a(boolean anonymize) {
    }

    public void a(double rate) {
    }

    public void e(String installer) {
    }

    /** Sets the parser that describes exceptions. */
    public void a(q parser) {
        exceptionParser = parser;
    }

    /** Screen view. */
    public void c(String screen) {
        log("view " + screen);
    }

    /** Event. */
    public void a(String category, String action, String label, Long value) {
        log("event " + category + " / " + action + " / " + label + " / " + value);
    }

    /** Exception. */
    void a(String description, boolean fatal) {
        log((fatal ? "fatal exception " : "exception ") + description);
    }

    void log(String hit) {
        Log.i(TAG, trackingId + " " + appName + " " + appVersion + ": " + hit);
    }
}
