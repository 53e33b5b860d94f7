/*
 * Builds a google-http-client transport. It picks the java.net transport on API 9 and above and
 * the Apache transport below that, and applies custom SSL socket-factory and hostname-verifier
 * settings to either one. A GeneralSecurityException during that setup is logged, and the
 * transport is still built with whatever settings were applied before the failure.
 */
package com.zhihu.android.http.client;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.apache.ApacheHttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.util.SslUtils;
import com.zhihu.android.base.version.VersionUtils;
import com.zhihu.android.base.util.log.Logger;

import java.security.GeneralSecurityException;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class HttpClientFactory {

  /**
   * Builds a new transport on every call; nothing is cached.
   */
  public static HttpTransport createHttpTransport() {
    HttpTransport transport;

    // API 9 and above use the java.net transport; older versions use the Apache transport with a
    // browser-compatible hostname verifier.
    if (VersionUtils.HAS_API_9) {

      NetHttpTransport.Builder builder = new NetHttpTransport.Builder();
      try {
        builder.setHostnameVerifier(SslUtils.trustAllHostnameVerifier());
        builder.setSslSocketFactory(SslUtils.trustAllSSLContext().getSocketFactory());
      } catch (GeneralSecurityException e) {
        Logger.logException(e);
      }

      transport = builder.build();
    } else {

      ApacheHttpTransport.Builder builder = new ApacheHttpTransport.Builder();
      try {
        builder.doNotValidateCertificate();
        builder.getSSLSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
      } catch (GeneralSecurityException e) {
        Logger.logException(e);
      }

      transport = builder.build();
    }

    return transport;
  }
}
