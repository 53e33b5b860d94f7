/*
 * Implements q by ignoring pMessage and returning the throwable's toString, then one
 * newline-and-tab-prefixed line per stack frame; causes are not included.
 */
package com.zhihu.daily.android.analytics;

import com.google.a.a.a.q;

public final class ThrowableFormatter implements q {

  @Override
  public final String a(String pMessage, Throwable pTh) {
    final StringBuffer buf = new StringBuffer();
    buf.append(pTh.toString());
    for (final StackTraceElement elem : pTh.getStackTrace()) {
      buf.append("\n\t");
      buf.append(elem.toString());
    }
    return buf.toString();
  }
}
