package com.zhihu.daily.android.network;

import com.google.b.a.a.m;
import com.google.b.a.a.o;

public final class AuthToken
    implements o {

  private final String token;

  public AuthToken(final String pToken) {
    this.token = pToken;
  }

  @Override
  public final void a(final m pRequest) {
    // Null or empty tokens add no Authorization header.
    if (this.token != null && this.token.length() > 0) {
      pRequest.a.a("Bearer " + this.token);
    }
  }
}
