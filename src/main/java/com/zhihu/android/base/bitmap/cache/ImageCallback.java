package com.zhihu.android.base.bitmap.cache;

import android.graphics.drawable.Drawable;

/**
 * Receives load progress and the resulting drawable, and tracks the task currently loading it.
 */
public interface ImageCallback {
  void onDrawableLoaded(Drawable drawable);

  void onLoadStarted();

  void onProgress(long current, long total);

  BitmapWorkerTask getBitmapWorkerTask();

  void setBitmapWorkerTask(BitmapWorkerTask bitmapWorkerTask);

  void setDrawableFromCache(Drawable drawable);

  /**
   * The load ended without an image: cancelled, failed or given no source.
   */
  void onCancelled();
}
