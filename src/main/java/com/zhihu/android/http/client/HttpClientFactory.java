package com.zhihu.android.http.client;

import com.google.b.a.a.a.g;
import com.google.b.a.a.b.c;
import com.google.b.a.a.b.d;
import com.google.b.a.a.u;
import com.google.b.a.d.ah;
import com.google.b.a.d.aj;
import com.zhihu.android.base.version.VersionUtils;
import com.zhihu.android.base.util.log.Logger;

import java.security.GeneralSecurityException;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class HttpClientFactory {

  public static u createHttpTransport() {
    u transport;

    // API 9 and above build the first transport from d; older versions use the other transport
    // with a browser-compatible hostname verifier.
    if (VersionUtils.HAS_API_9) {

      d builder = new d();
      try {
        builder.b = new aj();
        builder.a = ah.a().getSocketFactory();
      } catch (GeneralSecurityException e) {
        Logger.logException(e);
      }

      transport = new c(builder.c, builder.a, builder.b);
    } else {

      com.google.b.a.a.a.d builder = new com.google.b.a.a.a.d();
      try {
        builder.a = new g(ah.a());
        builder.a.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
      } catch (GeneralSecurityException e2) {
        Logger.logException(e2);
      }

      transport = new com.google.b.a.a.a.c(com.google.b.a.a.a.c
              .a(builder.a, builder.b, builder.c_3));
    }

    return transport;
  }
}
