package com.zhihu.android.base.bitmap.cache;

import android.graphics.drawable.BitmapDrawable;

import com.zhihu.android.base.util.BitmapUtils;
import com.zhihu.android.base.version.VersionUtils;

import java.lang.ref.SoftReference;

final class MemoryCache extends android.support.v4.util.LruCache {

  final ImageCache imageCache;

  MemoryCache(ImageCache imageCache, int memoryCacheSize) {
    super(memoryCacheSize);
    this.imageCache = imageCache;
  }

  @Override
  protected final void entryRemoved(boolean evicted, Object key, Object old, Object newValue) {
    BitmapDrawable oldValue;
    oldValue = (BitmapDrawable) old;
    if (AnimatableDrawable.class.isInstance(oldValue)) {
      ((AnimatableDrawable) oldValue).setCached(false);
    } else {
      if (VersionUtils.HAS_API_11) {
        imageCache.reusableBitmaps.add(new SoftReference<>(oldValue.getBitmap()));
      }
    }
  }

  @Override
  protected final int sizeOf(Object key, Object value) {
    // Size in KB with a floor of 1, so no entry weighs zero: 800 bytes gives 1, and 409,600 bytes
    // gives 400.
    int bitmapSize = BitmapUtils.getBitmapSize((BitmapDrawable) value) / 1024;
    return bitmapSize == 0 ? 1 : bitmapSize;
  }
}
