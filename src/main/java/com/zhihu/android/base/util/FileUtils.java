package com.zhihu.android.base.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.zhihu.android.base.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

  /**
   * Writes the bitmap of a BitmapDrawable as dir/name (PNG when the name ends in .png, else JPEG), creating dir.
   * Returns whether the file was written.
   */
  public static boolean saveImage(Drawable drawable, String dir, String name) {
    if (!(drawable instanceof BitmapDrawable)) {
      return false;
    }
    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
    File folder = new File(dir);
    // The result is ignored. If the folder can't be made, opening the file throws and false is
    // returned.
    folder.mkdirs();
    // The case-insensitive check treats ".PNG" as PNG too.
    Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png")
            ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(new File(folder, name));
      // Quality 100; PNG ignores the quality value.
      return bitmap.compress(format, 100, out);
    } catch (IOException e) {
      Logger.log(e);
      return false;
    } finally {
      IoUtils.closeQuietly(out);
    }
  }
}
