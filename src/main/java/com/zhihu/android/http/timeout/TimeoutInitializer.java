package com.zhihu.android.http.timeout;

import com.google.b.a.a.m;
import com.google.b.a.a.o;
import com.google.b.a.d.ae;

public final class TimeoutInitializer implements o {

  /**
   * Both values are milliseconds: 10,000 ms is 10 s to connect and 30,000 ms is 30 s to read.
   */
  private final int connectTimeoutMillis = 10000;
  private final int readTimeoutMillis = 30000;

  @Override
  public final void a(m request) {
    // Both timeouts must be non-negative
    ae.a(connectTimeoutMillis >= 0);
    request.h = connectTimeoutMillis;
    ae.a(readTimeoutMillis >= 0);
    request.i_2 = readTimeoutMillis;
  }
}
