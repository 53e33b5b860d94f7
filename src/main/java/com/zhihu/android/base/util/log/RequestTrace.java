package com.zhihu.android.base.util.log;

/**
 * Timed trace of one request: each section and message is written through Logger at the level
 * given, prefixed with the trace title.
 */
public final class RequestTrace {

  private static final String TAG = "RequestTrace";
  private final LogLevel level;
  private final String title;
  private final long startTime;
  private String section;
  private long sectionStart;

  public RequestTrace(LogLevel level, String title) {
    this.level = level;
    this.title = title;
    // Wall-clock milliseconds, used for the total shown by finish.
    this.startTime = System.currentTimeMillis();
    write("start");
  }

  public void beginSection(String name) {
    // Sections don't nest: a new beginSection replaces the timing of the one before.
    section = name;
    sectionStart = System.currentTimeMillis();
    write("begin " + name);
  }

  public void addMessage(String message) {
    write(message);
  }

  public void endSection() {
    write("end " + section + " (" + (System.currentTimeMillis() - sectionStart) + " ms)");
    section = null;
  }

  public void finish() {
    write("finish (" + (System.currentTimeMillis() - startTime) + " ms)");
  }

  private void write(String message) {
    Logger.write(level, TAG, "[" + title + "] " + message, null);
  }
}
