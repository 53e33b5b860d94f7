/*
 * Carries one event from BaseActivity.onCached onto the UI thread and hands it to the activity's
 * handleEvent when run.
 */
package com.zhihu.daily.android;

import com.zhihu.android.model.BaseModel;

final class EventDispatchRunnable implements Runnable {

    final BaseActivity activity;
    private final BaseModel event;

    EventDispatchRunnable(BaseActivity baseActivity, BaseModel e) {
        activity = baseActivity;
        event = e;
    }

    @Override
    public final void run() {
        activity.handleEvent(event);
    }
}
