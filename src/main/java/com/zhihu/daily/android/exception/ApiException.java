package com.zhihu.daily.android.exception;

import com.zhihu.android.base.AppException;
import com.zhihu.daily.android.model.ApiError;

public final class ApiException extends AppException {

  private ApiError error;

  public ApiException(final String pDetailMessage) {
    super(pDetailMessage);
  }

  public ApiException(final Throwable pThrowable) {
    super(pThrowable);
  }

  /**
   * The message falls back to the debug message when the user-facing one is null;
   * shouldShowMessage reports whether this constructor was used.
   */
  public ApiException(final ApiError pError) {
    this(pError.getErrorMessage() != null ? pError.getErrorMessage() : pError.getDebugMessage());
    this.error = pError;
  }

  public final boolean shouldShowMessage() {
    return this.error != null;
  }
}
