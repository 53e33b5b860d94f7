package com.zhihu.android.base.bitmap.cache;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * BitmapDrawable that counts how many caches and views hold it, and recycles its bitmap once it
 * has been shown and neither holds it any longer. Used before API 11, where bitmaps are not reused.
 */
public final class AnimatableDrawable extends BitmapDrawable {

  private int cacheRefCount;
  private int displayRefCount;
  private boolean hasBeenDisplayed;

  public AnimatableDrawable(Resources res, Bitmap bitmap) {
    super(res, bitmap);
  }

  /**
   * True when a view starts showing this drawable, false when it stops.
   */
  public void setAnimating(boolean animating) {
    synchronized (this) {
      if (animating) {
        displayRefCount++;
        hasBeenDisplayed = true;
      } else {
        displayRefCount--;
      }
    }
    // Runs after the counter lock is released; checkState takes the same lock itself, so it reads
    // the counts as just updated.
    checkState();
  }

  public void setCached(boolean cached) {
    synchronized (this) {
      cacheRefCount += cached ? 1 : -1;
    }
    checkState();
  }

  /**
   * Recycles only after at least one display, so a bitmap that is cached but never shown survives
   * even when both counts are zero.
   */
  private synchronized void checkState() {
    Bitmap bitmap = getBitmap();
    if (cacheRefCount <= 0 && displayRefCount <= 0 && hasBeenDisplayed
            && bitmap != null && !bitmap.isRecycled()) {
      bitmap.recycle();
    }
  }
}
