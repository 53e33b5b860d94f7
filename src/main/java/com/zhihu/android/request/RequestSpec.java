package com.zhihu.android.request;

import com.zhihu.android.http.client.ParamMap;
import com.zhihu.android.model.BaseModel;
import com.zhihu.android.parser.BaseModelLoader;

/**
 * Describes a request: its method, path, parameters, whether auth is needed, and the loader type
 * for the response.
 */
public interface RequestSpec<TResponse extends BaseModelLoader<? extends BaseModel>> {
  public abstract Class<TResponse> getResponseType();

  public abstract String getMethod();

  public abstract boolean requiresAuth();

  public abstract String getPath();

  public abstract ParamMap getParams();

  /**
   * True when a POST or PUT body is sent form-encoded rather than as JSON.
   */
  public abstract boolean hasFormBody();
}
