package com.zhihu.android.base.bitmap.cache;

import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import com.zhihu.android.base.image.loader.ImageLoader;

/**
 * Loads one image for an ImageLoader off the UI thread. Progress and the result reach the callback
 * only while the callback still holds this task, so a newer load or a cache hit wins.
 */
public final class BitmapWorkerTask extends AsyncTask<Void, Long, BitmapDrawable> {

  private final ImageLoader loader;
  private final Object data;
  private final ImageCallback callback;

  public BitmapWorkerTask(ImageLoader loader, Object data, ImageCallback callback) {
    this.loader = loader;
    this.data = data;
    this.callback = callback;
  }

  public Object getData() {
    return data;
  }

  /**
   * Called on the worker thread as bytes arrive, when the total length is known.
   */
  public void publishLoadProgress(long current, long total) {
    // publishProgress is protected in AsyncTask, and this is how ImageLoader, in another package,
    // posts progress from processImage.
    publishProgress(current, total);
  }

  @Override
  protected BitmapDrawable doInBackground(Void... params) {
    return loader.processImage(data, this);
  }

  @Override
  protected void onProgressUpdate(Long... values) {
    // A callback that now holds a newer task, or none, ignores this task's progress.
    if (callback.getBitmapWorkerTask() == this) {
      callback.onProgress(values[0], values[1]);
    }
  }

  @Override
  protected void onPostExecute(BitmapDrawable result) {
    // A null result (paused then cancelled, no-image mode, failed fetch) is reported as a cancel.
    if (callback.getBitmapWorkerTask() == this) {
      if (result != null) {
        callback.onDrawableLoaded(result);
      } else {
        callback.onCancelled();
      }
    }
  }

  /**
   * AsyncTask calls this instead of onPostExecute once cancel was called. Only the task the
   * callback still holds reports it.
   */
  @Override
  protected void onCancelled(BitmapDrawable result) {
    if (callback.getBitmapWorkerTask() == this) {
      callback.onCancelled();
    }
  }
}
