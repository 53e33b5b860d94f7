package com.zhihu.android.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

  /**
   * Formats a time in milliseconds with a SimpleDateFormat pattern in the default time zone.
   */
  public static String format(long millis, String pattern) {
    // A new formatter per call, because SimpleDateFormat is not thread-safe.
    return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
  }
}
