package com.zhihu.daily.android.network;

import android.text.TextUtils;

import com.google.b.a.a.m;
import com.google.b.a.a.n;
import com.google.b.a.a.o;
import com.google.b.a.a.p;
import com.google.b.a.a.t;
import com.google.b.a.a.u;
import com.google.b.a.a.w;
import com.google.b.a.a.z;
import com.zhihu.android.api.client.timing.RequestTimer;
import com.zhihu.android.api.http.TransportFactory;
import com.zhihu.android.api.model.ApiModel;
import com.zhihu.android.api.request.ApiRequest;
import com.zhihu.android.api.response.BaseModelLoader;
import com.zhihu.android.base.util.log.LogLevel;
import com.zhihu.android.base.util.log.RequestTrace;
import com.zhihu.daily.android.api.UploadAvatarRequest;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.model.ApiError;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ApiRequester extends BaseApi
    implements o {

  public AuthToken authToken;
  protected final u transport;
  protected final com.google.b.a.b.d jsonFactory;
  private RequestTimer timer;

  public ApiRequester(
      final String pBaseUrl,
      final String pClientId,
      final String pClientSecret,
      final String pApiVersion) {
    super(pBaseUrl, pClientId, pClientSecret, pApiVersion);
    this.transport = TransportFactory.create();
    this.jsonFactory = new com.google.b.a.b.a.a_2();
  }

  /**
   * Runs on every request built by the factory: JSON parser first, then client, default headers
   * and, if set, the bearer token.
   */
  @Override
  public final void a(final m pRequest) {
    pRequest.j = new com.google.b.a.b.f(this.jsonFactory);
    this.client.a(pRequest);
    this.headers.a(pRequest);
    if (this.authToken != null) {
      this.authToken.a(pRequest);
    }
  }

  public final <TResponse extends BaseModelLoader<? extends ApiModel>>
  TResponse execute(
      final ApiRequest<TResponse> pRequest
  ) throws ApiException {
    m httpRequest = null;
    p httpResponse = null;
    InputStream attachStream = null;
    TResponse result;

    // Null and empty-method checks run before the try, so they surface directly rather than
    // through the wrapping catches.
    if (pRequest == null) {
      throw new ApiException("pRequest must not be null!");
    }

    System.currentTimeMillis();

    final String httpMethod = pRequest.getMethod();
    final RequestTrace trace = new RequestTrace(LogLevel.DEBUG,
        "Execute request:[" + httpMethod + ":" + pRequest.getPath() + "]");

    if (TextUtils.isEmpty(httpMethod)) {
      throw new ApiException("httpMethod must not be empty!");
    }

    try {

      // build
      trace.beginSection("BuildRequest");
      final n requestFactory = this.transport.a(this);
      final com.google.b.a.a.d requestUrl = new com.google.b.a.a.d(this.baseUrl);
      requestUrl.b(pRequest.getPath());

      // POST precedence: an avatar stream is sent as raw octet-stream, otherwise JSON if
      // requested, else form-encoded; params are copied so the request's own map is not handed to
      // the body.
      if (httpMethod.equals("POST")) {

        HashMap map = new HashMap();
        if (pRequest.getParams() != null) {
          map.putAll(pRequest.getParams());
        }
        if (pRequest instanceof UploadAvatarRequest) {
          attachStream = ((UploadAvatarRequest) pRequest).avatarStream;
        }
        if (attachStream != null) {
          w content = new w(attachStream);
          content.b("application/octet-stream");
          httpRequest = requestFactory.a(requestUrl, content);
        } else if (pRequest.isJsonBody()) {
          httpRequest = requestFactory.a(requestUrl, new com.google.b.a.a.c.a_2(this.jsonFactory, map));
        } else {
          httpRequest = requestFactory.a(requestUrl, new z(map));
        }

      } else if (httpMethod.equals("PUT")) {

        HashMap map = new HashMap();
        if (pRequest.getParams() != null) {
          map.putAll(pRequest.getParams());
        }
        if (pRequest.isJsonBody()) {
          httpRequest = requestFactory.a(requestUrl, new com.google.b.a.a.c.a_2(this.jsonFactory, map));
        } else {
          // The form-encoded PUT passes the method explicitly, while the JSON branch uses the
          // two-argument factory call.
          httpRequest = requestFactory.a("PUT", requestUrl, new z(map));
        }

      } else if (httpMethod.equals("GET")) {

        // GET and DELETE carry params as URL query entries and send no body.
        if (pRequest.getParams() != null) {
          requestUrl.putAll(pRequest.getParams());
        }
        httpRequest = requestFactory.a("GET", requestUrl, null);

      } else if (httpMethod.equals("DELETE")) {

        if (pRequest.getParams() != null) {
          requestUrl.putAll(pRequest.getParams());
        }
        httpRequest = requestFactory.a("DELETE", requestUrl, null);

      } else {
        throw new ApiException("HTTP Method [" + httpMethod + "] is not support!");
      }

      // Turning off throw-on-error lets non-success statuses reach the ApiError parsing below
      // instead of failing inside execute.
      httpRequest.k = false; // error status codes are handled below

      trace.addMessage(new StringBuilder().append(httpRequest.f).append(":").append(httpRequest.g.toString()).toString());
      trace.endSection();

      // execute
      trace.beginSection("Execute");
      httpResponse = httpRequest.a();
      trace.endSection();

      try {

        // parse
        trace.beginSection("ParseResponse");
        final int responseStatusCode = httpResponse.b;
        final String reponseStatusMessage = httpResponse.c;
        trace.addMessage(new StringBuilder().append("Response:").append(responseStatusCode).append(" | ").append(TextUtils
            .isEmpty(reponseStatusMessage) ? "" : reponseStatusMessage).toString());
        trace.endSection();

        // A non-success status is parsed as an ApiError body; a NullPointerException while reading
        // it is still reported as ApiException.
        if (!t.a(httpResponse.b)) {
          try {
            final ApiError apiError = httpResponse.a(ApiError.class);
            throw new ApiException(apiError);
          } catch (final NullPointerException e) {
            throw new ApiException(e);
          }
        }

        trace.beginSection("ParseAsResponse");
        // The response class needs an accessible no-arg constructor; failures arrive as
        // InstantiationException or IllegalAccessException and are wrapped.
        result = pRequest.getResponseClass().newInstance();
        result.setRequestPath(pRequest.getPath());
        result.setRequestMethod(pRequest.getMethod());
        result.parseResponse(httpResponse);
        trace.endSection();

      } finally {
        // Releases the response content whether parsing succeeds or throws, including the
        // ApiException thrown for error statuses.
        httpResponse.c();
      }

    } catch (final com.google.b.a.a.q e) {
      throw new ApiException(e);
    } catch (final IOException e) {
      throw new ApiException(e);
    } catch (final InstantiationException e) {
      throw new ApiException(e);
    } catch (final IllegalAccessException e) {
      throw new ApiException(e);
    } catch (final IllegalArgumentException e) {
      throw new ApiException(e);
    } finally {
      if (this.timer != null) {
        System.currentTimeMillis();
      }
    }

    return result;
  }
}
