package com.zhihu.daily.android.network;

import android.os.Build;

import com.google.b.a.a.m;
import com.google.b.a.a.o;

import java.util.Locale;

public final class DefaultHeaders
    implements o {

  private final String userAgent;
  private final String apiVersion;
  private final String appVersion;

  public DefaultHeaders(final String pApiVersion, final String pAppVersion) {
    super();
    this.apiVersion = pApiVersion;
    this.appVersion = pAppVersion;
    // Built once per instance from build and locale properties; it is applied as the User-Agent on
    // each request.
    this.userAgent = new StringBuffer()
        .append("ExampleApi/1.0.0-beta")
        .append(" (").append("Linux; Android ").append(Build.VERSION.RELEASE).append("; ").append(Build.MODEL)
        .append(" Build/").append(Build.BRAND).append("/").append(Build.PRODUCT).append("/").append(Build.DEVICE)
        .append("/").append(Build.ID).append("/").append(Locale.getDefault().toString()).append(")")
        .append(" Google-HTTP-Java-Client/1.16.0-rc (gzip)").toString();
  }

  @Override
  public final void a(final m pRequest) {
    // Every request asks the server to close the connection after the response.
    pRequest.a.put("Connection", "Close");

    pRequest.a.put("X-API-Version", this.apiVersion);
    pRequest.a.put("X-APP-VERSION", this.appVersion);
    // ZA carries the OS release and device model, e.g. "OS=Android 4.4&Platform=Nexus 5".
    pRequest.a.put("ZA", new StringBuilder()
        .append("OS=").append("Android ").append(Build.VERSION.RELEASE)
        .append("&Platform=").append(Build.MODEL)
        .toString()
    );
    pRequest.a.b(this.userAgent);
  }
}
