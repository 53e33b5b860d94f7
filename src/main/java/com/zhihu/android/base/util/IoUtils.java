package com.zhihu.android.base.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IoUtils {

  /**
   * Closes a stream, ignoring null and any IOException.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        // Only IOException is swallowed; runtime exceptions still propagate.
        closeable.close();
      } catch (IOException ignored) {
      }
    }
  }

  /**
   * Copies until the end of input and flushes output; neither stream is closed.
   */
  public static void copy(InputStream input, OutputStream output) throws IOException {
    byte[] buffer = new byte[8192];
    int count;
    while ((count = input.read(buffer)) != -1) {
      output.write(buffer, 0, count);
    }
    // Flushes so buffered output is written before the caller closes the stream.
    output.flush();
  }
}
