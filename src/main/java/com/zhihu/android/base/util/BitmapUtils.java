package com.zhihu.android.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

import com.zhihu.android.base.bitmap.cache.ImageCache;
import com.zhihu.android.base.version.VersionUtils;

import java.io.FileDescriptor;

public final class BitmapUtils {

  /**
   * Decodes at the largest power-of-two reduction that keeps both sides at least the requested
   * size, reusing a bitmap from the cache's reusable set when one fits (API 11+).
   */
  public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fd, int reqWidth, int reqHeight,
                                                         ImageCache cache) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // This first pass only fills outWidth and outHeight; no pixels are allocated.
    BitmapFactory.decodeFileDescriptor(fd, null, options);
    prepareOptions(options, reqWidth, reqHeight, cache);
    return BitmapFactory.decodeFileDescriptor(fd, null, options);
  }

  public static Bitmap decodeSampledBitmapFromByteArray(byte[] data, int reqWidth, int reqHeight,
                                                        ImageCache cache) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeByteArray(data, 0, data.length, options);
    prepareOptions(options, reqWidth, reqHeight, cache);
    return BitmapFactory.decodeByteArray(data, 0, data.length, options);
  }

  private static void prepareOptions(BitmapFactory.Options options, int reqWidth, int reqHeight,
                                     ImageCache cache) {
    int inSampleSize = 1;
    // Example: 4000x3000 asked for 1000x700 goes 1 to 2 to 4 and stops, since 500 < 1000. It
    // decodes at 1000x750.
    while (options.outWidth / (inSampleSize * 2) >= reqWidth
            && options.outHeight / (inSampleSize * 2) >= reqHeight) {
      inSampleSize *= 2;
    }
    options.inSampleSize = inSampleSize;
    options.inJustDecodeBounds = false;
    if (VersionUtils.HAS_API_11 && cache != null) {
      // inBitmap needs a mutable target, and a mutable result can itself be reused later.
      options.inMutable = true;
      Bitmap inBitmap = cache.getBitmapFromReusableSet(options);
      if (inBitmap != null) {
        options.inBitmap = inBitmap;
      }
    }
  }

  /**
   * True when candidate has exactly the decoded size; before API 19 the decode must also be
   * unscaled.
   */
  public static boolean canUseForInBitmap(Bitmap candidate, BitmapFactory.Options targetOptions) {
    // An unset inSampleSize of 0 counts as 1.
    int sampleSize = Math.max(1, targetOptions.inSampleSize);
    // Exact size is required on every API level. Scaled decodes are accepted only from API 19.
    return candidate.getWidth() == targetOptions.outWidth / sampleSize
            && candidate.getHeight() == targetOptions.outHeight / sampleSize
            && (sampleSize == 1 || Build.VERSION.SDK_INT >= 19);
  }

  /**
   * Size of the drawable's bitmap in bytes.
   */
  public static int getBitmapSize(BitmapDrawable value) {
    Bitmap bitmap = value.getBitmap();
    // Example: 100x100 ARGB_8888 has 400 bytes per row, so 40000 bytes.
    return bitmap.getRowBytes() * bitmap.getHeight();
  }

  /**
   * A width x height bitmap, or null when memory runs out.
   */
  public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
    try {
      return Bitmap.createBitmap(width, height, config);
    } catch (OutOfMemoryError e) {
      return null;
    }
  }
}
