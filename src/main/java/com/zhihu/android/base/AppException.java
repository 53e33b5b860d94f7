/*
 * Checked exception that is built either from a message or from a wrapped cause.
 */
package com.zhihu.android.base;

public class AppException extends Exception {

  public AppException(String msg) {
    super(msg);
  }

  public AppException(Throwable cause) {
    super(cause);
  }
}
