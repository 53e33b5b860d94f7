// Stand-in for the analytics SDK's exception reporter: logs an uncaught exception through the
// tracker, then hands it to the handler that was the default before.
package com.google.a.a.a;

import android.content.Context;

public class r implements Thread.UncaughtExceptionHandler {

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler previous;

    public r(Tracker tracker, u serviceManager, Thread.UncaughtExceptionHandler previous, Context context) {
        this.tracker = tracker;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String description = tracker.exceptionParser != null
                ? tracker.exceptionParser.a(thread != null ? thread.getName() : null, throwable)
                : throwable.toString();
        tracker.a(description, true);
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
