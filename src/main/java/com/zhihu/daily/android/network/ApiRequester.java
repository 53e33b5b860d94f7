/*
 * Turns a RequestSpec into one HTTP call and a parsed response object. execute joins baseUrl with
 * the spec's path and picks a body or query string by method. It builds the request through a
 * factory bound to this object, so initialize runs on every request and applies the JSON parser,
 * client, headers and optional bearer token. Non-2xx replies are read as ApiError, 2xx replies are
 * parsed into a fresh instance of the spec's response type, and every caught failure becomes
 * ApiException.
 */
package com.zhihu.daily.android.network;

import android.text.TextUtils;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpStatusCodes;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.http.UrlEncodedContent;
import com.zhihu.android.http.client.HttpClientFactory;
import com.zhihu.android.model.BaseModel;
import com.zhihu.android.request.RequestSpec;
import com.zhihu.android.parser.BaseModelLoader;
import com.zhihu.android.base.util.log.LogLevel;
import com.zhihu.android.base.util.log.RequestTrace;
import com.zhihu.daily.android.api.UploadAvatarRequest;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.model.ApiError;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ApiRequester extends BaseApi
    implements HttpRequestInitializer {

  /**
   * Read on each initialize call, so assigning or clearing it affects only requests built
   * afterwards; null sends no Authorization header.
   */
  public AuthToken authToken;
  protected final HttpTransport transport;
  protected final com.google.api.client.json.JsonFactory jsonFactory;

  public ApiRequester(
      final String pBaseUrl,
      final String pClientId,
      final String pClientSecret,
      final String pAppVersion) {
    super(pBaseUrl, pClientId, pClientSecret, pAppVersion);
    this.transport = HttpClientFactory.createHttpTransport();
    this.jsonFactory = new com.google.api.client.json.gson.GsonFactory();
  }

  /**
   * Runs for every request the factory in execute builds; the JSON parser set here is what
   * parseAs(ApiError.class) uses on error replies.
   */
  @Override
  public final void initialize(final HttpRequest pRequest) {
    pRequest.setParser(new com.google.api.client.json.JsonObjectParser(this.jsonFactory));
    this.client.initialize(pRequest);
    this.headers.initialize(pRequest);
    if (this.authToken != null) {
      this.authToken.initialize(pRequest);
    }
  }

  public final <TResponse extends BaseModelLoader<? extends BaseModel>>
  TResponse execute(
      final RequestSpec<TResponse> pRequest
  ) throws ApiException {
    HttpRequest httpRequest = null;
    HttpResponse httpResponse = null;
    InputStream attachStream = null;
    TResponse result;

    // Null is rejected before the trace is built, because the trace text reads the method and
    // path.
    if (pRequest == null) {
      throw new ApiException("pRequest must not be null!");
    }

    final String httpMethod = pRequest.getMethod();
    final RequestTrace trace = new RequestTrace(LogLevel.DEBUG,
        "Execute request:[" + httpMethod + ":" + pRequest.getPath() + "]");

    // An empty or null method fails here; an unknown non-empty one such as "PATCH" reaches the
    // final else instead.
    if (TextUtils.isEmpty(httpMethod)) {
      throw new ApiException("httpMethod must not be empty!");
    }

    try {

      // build
      trace.beginSection("BuildRequest");
      // Binding the factory to this makes initialize run on each built request; appendRawPath adds
      // the spec's path to baseUrl as given.
      final HttpRequestFactory requestFactory = this.transport.createRequestFactory(this);
      final com.google.api.client.http.GenericUrl requestUrl = new com.google.api.client.http.GenericUrl(this.baseUrl);
      requestUrl.appendRawPath(pRequest.getPath());

      // POST precedence: an avatar stream is sent as raw octet-stream, otherwise form-encoded when
      // hasFormBody(), else JSON; params are copied so the request's own map is not handed to the
      // body.
      if (httpMethod.equals("POST")) {

        HashMap map = new HashMap();
        if (pRequest.getParams() != null) {
          map.putAll(pRequest.getParams());
        }
        // With a non-null avatar stream, the params copied into map are not sent at all; a null
        // stream falls back to the JSON or form body.
        if (pRequest instanceof UploadAvatarRequest) {
          attachStream = ((UploadAvatarRequest) pRequest).avatarStream;
        }
        if (attachStream != null) {
          InputStreamContent content = new InputStreamContent("application/octet-stream", attachStream);
          httpRequest = requestFactory.buildPostRequest(requestUrl, content);
        } else if (!pRequest.hasFormBody()) {
          httpRequest = requestFactory.buildPostRequest(requestUrl, new com.google.api.client.http.json.JsonHttpContent(this.jsonFactory, map));
        } else {
          httpRequest = requestFactory.buildPostRequest(requestUrl, new UrlEncodedContent(map));
        }

      } else if (httpMethod.equals("PUT")) {

        HashMap map = new HashMap();
        if (pRequest.getParams() != null) {
          map.putAll(pRequest.getParams());
        }
        if (!pRequest.hasFormBody()) {
          httpRequest = requestFactory.buildPutRequest(requestUrl, new com.google.api.client.http.json.JsonHttpContent(this.jsonFactory, map));
        } else {
          httpRequest = requestFactory.buildRequest("PUT", requestUrl, new UrlEncodedContent(map));
        }

      } else if (httpMethod.equals("GET")) {

        // GET and DELETE send no body: params become query parameters, so {id=3} adds "?id=3" to
        // the URL.
        if (pRequest.getParams() != null) {
          requestUrl.putAll(pRequest.getParams());
        }
        httpRequest = requestFactory.buildRequest("GET", requestUrl, null);

      } else if (httpMethod.equals("DELETE")) {

        if (pRequest.getParams() != null) {
          requestUrl.putAll(pRequest.getParams());
        }
        httpRequest = requestFactory.buildRequest("DELETE", requestUrl, null);

      } else {
        throw new ApiException("HTTP Method [" + httpMethod + "] is not support!");
      }

      httpRequest.setThrowExceptionOnExecuteError(false); // error status codes are handled below

      trace.addMessage(new StringBuilder().append(httpRequest.getRequestMethod()).append(":").append(httpRequest.getUrl().toString()).toString());
      trace.endSection();

      // execute
      trace.beginSection("Execute");
      // Because execute errors are disabled, a 4xx or 5xx reply returns here instead of throwing;
      // network failures still throw IOException before any response exists.
      httpResponse = httpRequest.execute();
      trace.endSection();

      try {

        // parse
        trace.beginSection("ParseResponse");
        final int responseStatusCode = httpResponse.getStatusCode();
        final String responseStatusMessage = httpResponse.getStatusMessage();
        trace.addMessage(new StringBuilder().append("Response:").append(responseStatusCode).append(" | ").append(TextUtils
            .isEmpty(responseStatusMessage) ? "" : responseStatusMessage).toString());
        trace.endSection();

        // If the error body parses to null, the ApiException(ApiError) constructor dereferences
        // it, and the resulting NullPointerException is wrapped instead, so shouldShowMessage() is
        // false.
        if (!HttpStatusCodes.isSuccess(httpResponse.getStatusCode())) {
          try {
            final ApiError apiError = httpResponse.parseAs(ApiError.class);
            throw new ApiException(apiError);
          } catch (final NullPointerException e) {
            throw new ApiException(e);
          }
        }

        trace.beginSection("ParseAsResponse");
        // newInstance needs an accessible no-arg constructor; otherwise the reflection exception
        // is wrapped below. Path and method are stored on the result before parsing.
        result = pRequest.getResponseType().newInstance();
        result.setPath(pRequest.getPath());
        result.setTag(pRequest.getMethod());
        result.parseContent(httpResponse);
        trace.endSection();

      } finally {
        // Runs after both the error throw and a parse, releasing the connection in each case.
        httpResponse.disconnect();
      }

    } catch (final com.google.api.client.http.HttpResponseException e) {
      // Each of these goes through ApiException(Throwable), which leaves error null, so
      // shouldShowMessage() reports false for all of them.
      throw new ApiException(e);
    } catch (final IOException e) {
      throw new ApiException(e);
    } catch (final InstantiationException e) {
      throw new ApiException(e);
    } catch (final IllegalAccessException e) {
      throw new ApiException(e);
    } catch (final IllegalArgumentException e) {
      throw new ApiException(e);
    }

    return result;
  }
}
