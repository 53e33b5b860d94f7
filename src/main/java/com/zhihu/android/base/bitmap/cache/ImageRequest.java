/*
 * Mutable settings passed to ImageCache. The disk directory comes from StorageUtils under the
 * given name, and callers may override the public defaults before use.
 */
package com.zhihu.android.base.bitmap.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.zhihu.android.base.util.StorageUtils;

import java.io.File;

public final class ImageRequest {

  public File diskCacheDir;

  /**
   * In kilobytes, to match MemoryCache.sizeOf: 5120 KB is 5 MB.
   */
  public int memCacheSize = 1024 * 5;
  public int diskCacheSize = 1024 * 1024 * 10;

  public Bitmap.CompressFormat compressFormat = ImageCache.DEFAULT_COMPRESS_FORMAT;
  public int compressQuality = 70;

  public boolean memCacheEnabled = true;
  public boolean diskCacheEnabled = true;
  public boolean initOnCreate = false;

  public ImageRequest(Context context, String uniqueName) {
    diskCacheDir = StorageUtils.getDiskCacheDir(context, uniqueName);
  }
}
