/*
 * Runs one LifecycleDelegate cache operation, chosen by an Integer code passed as the first
 * argument to execute. The code maps to initCache or to clearCacheInternal, flushCacheInternal or
 * closeCacheInternal.
 */
package com.zhihu.daily.android.network;

import com.zhihu.android.base.util.BaseAsyncTask;

public final class CacheTask extends BaseAsyncTask {

  final LifecycleDelegate delegate;

  protected CacheTask(final LifecycleDelegate pDelegate) {
    super();
    this.delegate = pDelegate;
  }

  @Override
  protected final Object runTask(final Object... pArgs) {
    switch ((Integer) pArgs[0]) {
      case LifecycleDelegate.TASK_INIT_HTTP_CACHE:
        this.delegate.initCache();
        break;

      case LifecycleDelegate.TASK_CLEAR_HTTP_CACHE:
        this.delegate.clearCacheInternal();
        break;

      case LifecycleDelegate.TASK_FLUSH_HTTP_CACHE:
        this.delegate.flushCacheInternal();
        break;

      case LifecycleDelegate.TASK_CLOSE_HTTP_CACHE:
        this.delegate.closeCacheInternal();
        break;

      // Unknown codes do nothing; the result is always null.
      default:
    }

    return null;
  }
}
