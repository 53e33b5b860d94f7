/*
 * Static front over android.util.Log. Each public method goes through write, which drops messages
 * below the global level and maps the message level to Log.d, i, w or e. Methods without a tag use
 * the fixed Logger tag; the Throwable variants log at ERROR with the throwable's string as the
 * message.
 */
package com.zhihu.android.base.util.log;

import android.util.Log;

/**
 * Static logging over android.util.Log; setLevel filters what is written (DEBUG by default).
 */
public final class Logger {

  private static final String TAG = "Logger";
  private static LogLevel level = LogLevel.DEBUG;

  public static void setLevel(LogLevel pLevel) {
    level = pLevel;
  }

  public static void debug(String tag, String msg) {
    write(LogLevel.DEBUG, tag, msg, null);
  }

  public static void info(String tag, String msg) {
    write(LogLevel.INFO, tag, msg, null);
  }

  public static void warn(String tag, String msg) {
    write(LogLevel.WARN, tag, msg, null);
  }

  public static void log(String msg) {
    write(LogLevel.DEBUG, TAG, msg, null);
  }

  public static void logMessage(String msg) {
    write(LogLevel.INFO, TAG, msg, null);
  }

  public static void log(Throwable throwable) {
    write(LogLevel.ERROR, TAG, String.valueOf(throwable), throwable);
  }

  public static void logException(Throwable throwable) {
    write(LogLevel.ERROR, TAG, String.valueOf(throwable), throwable);
  }

  public static void logError(String msg, Throwable throwable) {
    write(LogLevel.ERROR, TAG, msg + throwable, throwable);
  }

  static void write(LogLevel msgLevel, String tag, String msg, Throwable throwable) {
    // Ordinals follow LogLevel's declaration order, so with level WARN a DEBUG (0) or INFO (1)
    // message is dropped; a level of NONE drops everything.
    if (msgLevel == LogLevel.NONE || msgLevel.ordinal() < level.ordinal()) {
      return;
    }
    switch (msgLevel) {
      case DEBUG:
        // String.valueOf turns a null message into "null".
        Log.d(tag, String.valueOf(msg), throwable);
        break;
      case INFO:
        Log.i(tag, String.valueOf(msg), throwable);
        break;
      case WARN:
        Log.w(tag, String.valueOf(msg), throwable);
        break;
      default:
        // Only ERROR reaches here, since NONE returned earlier.
        Log.e(tag, String.valueOf(msg), throwable);
    }
  }
}
