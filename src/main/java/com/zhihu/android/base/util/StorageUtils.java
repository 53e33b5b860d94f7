package com.zhihu.android.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {

  /**
   * A directory named uniqueName under the external cache directory when external storage is
   * mounted, else under the internal cache directory. It is not created here.
   */
  public static File getDiskCacheDir(Context context, String uniqueName) {
    File cacheDir = null;
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
      // May be null even when mounted; the internal cache is then used.
      cacheDir = context.getExternalCacheDir();
    }
    if (cacheDir == null) {
      cacheDir = context.getCacheDir();
    }
    return new File(cacheDir, uniqueName);
  }

  public static long getUsableSpace(File path) {
    // Bytes usable by this app, which can be less than the free space.
    return path.getUsableSpace();
  }
}
