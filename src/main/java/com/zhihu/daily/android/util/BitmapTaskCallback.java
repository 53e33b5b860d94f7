/*
 * Base ImageCallback that holds only a weak reference to the BitmapWorkerTask loading its image. A
 * caller can look the task up later, for example to cancel it, without keeping it alive. A cache
 * hit, a finished load or a cancellation drops the reference. Start and progress events are
 * ignored.
 */
package com.zhihu.daily.android.util;

import android.graphics.drawable.Drawable;

import com.zhihu.android.base.bitmap.cache.BitmapWorkerTask;
import com.zhihu.android.base.bitmap.cache.ImageCallback;

import java.lang.ref.WeakReference;

public class BitmapTaskCallback implements ImageCallback {
    private WeakReference<BitmapWorkerTask> taskRef;

    @Override
    public void setDrawableFromCache(Drawable cachedDrawable) {
        clearTask();
    }

    @Override
    public final void setBitmapWorkerTask(BitmapWorkerTask task) {
        taskRef = new WeakReference<BitmapWorkerTask>(task);
    }

    @Override
    public void onLoadStarted() {
        // Do nothing
    }

    @Override
    public final void onProgress(long now, long max) {
        // Do nothing
    }

    @Override
    public void onDrawableLoaded(final Drawable drawable) {
        clearTask();
    }

    @Override
    public final void onCancelled() {
        clearTask();
    }

    @Override
    public BitmapWorkerTask getBitmapWorkerTask() {
        // Returns null before a task is set, after clearTask has run, or once the task has been
        // garbage collected.
        return taskRef == null ? null : taskRef.get();
    }

    private void clearTask() {
        if (taskRef != null) {
            taskRef.clear();
            taskRef = null;
        }
    }
}
