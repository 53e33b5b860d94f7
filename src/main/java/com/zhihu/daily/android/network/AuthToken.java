/*
 * Adds "Authorization: Bearer <token>" to each request it initializes; a null or empty token adds
 * nothing. ApiRequester applies it after the default headers.
 */
package com.zhihu.daily.android.network;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

public final class AuthToken
    implements HttpRequestInitializer {

  private final String token;

  public AuthToken(final String pToken) {
    this.token = pToken;
  }

  @Override
  public final void initialize(final HttpRequest pRequest) {
    if (this.token != null && this.token.length() > 0) {
      pRequest.getHeaders().setAuthorization("Bearer " + this.token);
    }
  }
}
