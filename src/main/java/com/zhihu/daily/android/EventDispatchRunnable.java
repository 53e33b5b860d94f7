package com.zhihu.daily.android;

import com.zhihu.android.common.event.Event;

/**
 * Carries one event to the activity's handleEvent on the UI thread.
 */
final class EventDispatchRunnable implements Runnable {

    final BaseActivity activity;
    private final Event event;

    EventDispatchRunnable(BaseActivity baseActivity, Event e) {
        activity = baseActivity;
        event = e;
    }

    @Override
    public final void run() {
        // Runs even if the activity has since finished.
        activity.handleEvent(event);
    }
}
