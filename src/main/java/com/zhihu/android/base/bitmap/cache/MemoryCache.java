/*
 * LruCache sized in kilobytes of bitmap memory. When an entry leaves, an animatable drawable loses
 * its cached mark and any other drawable's bitmap goes to the owning ImageCache's reusable set.
 */
package com.zhihu.android.base.bitmap.cache;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

import com.zhihu.android.base.util.BitmapUtils;
import com.zhihu.android.base.version.VersionUtils;

import java.lang.ref.SoftReference;

final class MemoryCache extends LruCache<String, BitmapDrawable> {

  final ImageCache imageCache;

  MemoryCache(ImageCache imageCache, int memoryCacheSize) {
    super(memoryCacheSize);
    this.imageCache = imageCache;
  }

  @Override
  protected final void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue,
          BitmapDrawable newValue) {
    // Runs on eviction, explicit removal and replacement by put alike; the evicted argument is not
    // checked.
    if (oldValue instanceof AnimatableDrawable) {
      ((AnimatableDrawable) oldValue).setCached(false);
    } else {
      // reusableBitmaps exists only on API 11+, so this guard matches its creation in ImageCache.
      if (VersionUtils.HAS_API_11) {
        imageCache.reusableBitmaps.add(new SoftReference<>(oldValue.getBitmap()));
      }
    }
  }

  @Override
  protected final int sizeOf(String key, BitmapDrawable value) {
    int bitmapSize = BitmapUtils.getBitmapSize(value) / 1024;
    // Rounds zero up to 1 so tiny bitmaps still count; for example, a 500-byte bitmap gives
    // 500/1024 = 0, which becomes 1.
    return bitmapSize == 0 ? 1 : bitmapSize;
  }
}
