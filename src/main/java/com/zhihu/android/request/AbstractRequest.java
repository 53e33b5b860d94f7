/*
 * Default base for request specs: no parameters, no authentication and a JSON rather than form
 * body. Subclasses still supply the response type, method and path.
 */
package com.zhihu.android.request;

import com.zhihu.android.http.client.ParamMap;
import com.zhihu.android.model.BaseModel;
import com.zhihu.android.parser.BaseModelLoader;

public abstract class AbstractRequest<TResponse extends BaseModelLoader<? extends BaseModel>>
        implements RequestSpec<TResponse> {

  @Override
  public ParamMap getParams() {
    return null;
  }

  @Override
  public boolean requiresAuth() {
    return false;
  }

  @Override
  public boolean hasFormBody() {
    return false;
  }
}
