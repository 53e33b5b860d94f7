// Stand-in for the analytics SDK's easy-tracker holder: the configuration fields the app fills and the tracker it makes.
package com.google.a.a.a;

import android.content.Context;

public class n {

    private static final n instance = new n();

    /** Enabled. */
    public boolean a;
    /** Tracking id. */
    public String b;
    /** App name. */
    public String c;
    /** App version. */
    public String d;
    /** Dispatch period, seconds. */
    public int e;
    /** Debug. */
    public boolean f;
    /** Sample rate. */
    public Double g;
    /** Anonymize IP. */
    public boolean h;
    /** Report uncaught exceptions. */
    public boolean i;
    /** Exception handler to install instead of a new one. */
    public Thread.UncaughtExceptionHandler j;
    /** Automatic activity tracking. */
    public boolean k;
    /** Session timeout, milliseconds. */
    public long l;
    /** Application context; set once configured. */
    public Context m;
    /** The tracker. */
    public Tracker n;
    /** Parameter loader. */
    public bc o;
    /** Analytics instance. */
    public an p;
    /** Service manager. */
    public u q;

    public static n a() {
        return instance;
    }

    /** The configured tracker. */
    public static Tracker b() {
        if (instance.n == null) {
            throw new IllegalStateException("The tracker is not configured yet");
        }
        return instance.n;
    }
}
