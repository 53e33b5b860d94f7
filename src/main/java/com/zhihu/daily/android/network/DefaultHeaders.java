/*
 * Puts the same headers on each request: Connection: Close, the API and app versions, a ZA header
 * of OS release and model, and a User-Agent built once from Build fields and the default locale.
 */
package com.zhihu.daily.android.network;

import android.os.Build;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.util.Locale;

public final class DefaultHeaders
    implements HttpRequestInitializer {

  private final String userAgent;
  private final String apiVersion;
  private final String appVersion;

  public DefaultHeaders(final String pApiVersion, final String pAppVersion) {
    super();
    this.apiVersion = pApiVersion;
    this.appVersion = pAppVersion;
    // Built once, so a locale change after construction is not reflected until a new instance is
    // made.
    this.userAgent = new StringBuffer()
        .append("ExampleApi/1.0.0-beta")
        .append(" (").append("Linux; Android ").append(Build.VERSION.RELEASE).append("; ").append(Build.MODEL)
        .append(" Build/").append(Build.BRAND).append("/").append(Build.PRODUCT).append("/").append(Build.DEVICE)
        .append("/").append(Build.ID).append("/").append(Locale.getDefault().toString()).append(")")
        .append(" Google-HTTP-Java-Client/1.16.0-rc (gzip)").toString();
  }

  @Override
  public final void initialize(final HttpRequest pRequest) {
    pRequest.getHeaders().put("Connection", "Close");

    pRequest.getHeaders().put("X-API-Version", this.apiVersion);
    pRequest.getHeaders().put("X-APP-VERSION", this.appVersion);
    // E.g. release "4.4" and model "X1" give "OS=Android 4.4&Platform=X1".
    pRequest.getHeaders().put("ZA", new StringBuilder()
        .append("OS=").append("Android ").append(Build.VERSION.RELEASE)
        .append("&Platform=").append(Build.MODEL)
        .toString()
    );
    pRequest.getHeaders().setUserAgent(this.userAgent);
  }
}
