/*
 * Request initializer that gives each request it initializes a fixed 10-second connect timeout and
 * a 30-second read timeout.
 */
package com.zhihu.android.http.timeout;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.util.Preconditions;

public final class TimeoutInitializer implements HttpRequestInitializer {

  private final int connectTimeoutMillis = 10000;
  private final int readTimeoutMillis = 30000;

  @Override
  public final void initialize(HttpRequest request) {
    // Both timeouts must be non-negative
    Preconditions.checkArgument(connectTimeoutMillis >= 0);
    request.setConnectTimeout(connectTimeoutMillis);
    Preconditions.checkArgument(readTimeoutMillis >= 0);
    request.setReadTimeout(readTimeoutMillis);
  }
}
