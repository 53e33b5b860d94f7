/*
 * Holds the settings ApiRequester shares: base URL, client credentials and app version. It also
 * builds a TimeoutInitializer and a DefaultHeaders with API version "2.0", which
 * ApiRequester.initialize applies to every request.
 */
package com.zhihu.daily.android.network;

import com.zhihu.android.http.timeout.TimeoutInitializer;

public abstract class BaseApi {

  protected final String baseUrl;
  protected final String clientId;
  protected final String clientSecret;
  protected final String appVersion;
  protected final String token;
  protected TimeoutInitializer client;
  protected DefaultHeaders headers;

  public BaseApi(final String pBaseUrl, final String pClientId, final String pClientSecret, final String pAppVersion) {
    this.baseUrl = pBaseUrl;
    this.clientId = pClientId;
    this.clientSecret = pClientSecret;
    this.appVersion = pAppVersion;
    this.token = null;
    this.client = new TimeoutInitializer();
    this.headers = new DefaultHeaders("2.0", this.appVersion);
  }

}
