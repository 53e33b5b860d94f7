/*
 * Adds a disk response cache to ApiRequester. The constructor queues a CacheTask that opens a
 * DiskLruCache in the "http/api" cache directory; until that finishes, initializing is true and
 * every cache read or write waits on lock. requestWithCache hands any cached body to the
 * EventHandler, then always makes the network call and stores the new body under the same key.
 * Clear, flush and close also run through CacheTask under the same lock.
 */
package com.zhihu.daily.android.network;

import android.content.Context;

import com.zhihu.android.http.client.ParamMap;
import com.zhihu.android.model.BaseModel;
import com.zhihu.android.request.RequestSpec;
import com.zhihu.android.parser.BaseModelLoader;
import com.zhihu.android.base.util.DiskCacheEditor;
import com.zhihu.android.base.util.DiskCacheSnapshot;
import com.zhihu.android.base.util.DiskLruCache;
import com.zhihu.android.base.util.HexUtils;
import com.zhihu.android.base.util.IoUtils;
import com.zhihu.android.base.util.StorageUtils;
import com.zhihu.android.base.util.log.LogLevel;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.android.base.util.log.RequestTrace;
import com.zhihu.daily.android.exception.ApiException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class LifecycleDelegate extends ApiRequester {

  /**
   * Codes for CacheTask, whose switch maps each one to initCache or an *Internal method.
   */
  public static final int TASK_INIT_HTTP_CACHE = 0;
  public static final int TASK_CLEAR_HTTP_CACHE = 1;
  public static final int TASK_FLUSH_HTTP_CACHE = 2;
  public static final int TASK_CLOSE_HTTP_CACHE = 3;
  /**
   * Guards cache and initializing; readers wait on it while initializing is true, and initCache
   * wakes all of them.
   */
  final Object lock;
  /**
   * Null when the open failed, space was too low, or after close. hasCache, readCache and
   * saveCache then report false, and flush, clear and close do nothing.
   */
  DiskLruCache cache;
  boolean initializing;
  private File cacheDir;

  public LifecycleDelegate(final Context pContext, final String pBaseUrl, final String pClientId,
                           final String pClientSecret, final String pAppVersion) {
    super(pBaseUrl, pClientId, pClientSecret, pAppVersion);
    this.lock = new Object();
    this.initializing = true;
    this.cacheDir = StorageUtils.getDiskCacheDir(pContext, "http/api");
    // cacheDir and lock are set before the task is queued, because initCache reads cacheDir and
    // synchronizes on lock.
    new CacheTask(this).execute(TASK_INIT_HTTP_CACHE);
  }

  /**
   * Joins method, path and the params' string form, e.g. "GET" + "news/latest" + "" with no
   * params. It MD5-hashes the default-charset bytes through HexUtils.bytesToHex, falling back to
   * the decimal String.hashCode without MD5.
   */
  private static String cacheKey(final RequestSpec<?> pRequest) {
    String keyText;

    // method + url + body
    final ParamMap requestBody = pRequest.getParams();
    keyText = pRequest.getMethod() + pRequest.getPath() + (requestBody != null ? requestBody.toString() : "");

    // hash
    try {
      final MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(keyText.getBytes());
      keyText = HexUtils.bytesToHex(digest.digest());
    } catch (final NoSuchAlgorithmException e) {
      keyText = String.valueOf(keyText.hashCode());
    }

    return keyText;
  }

  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable pThrowable)
      throws T {
    // The cast is erased at runtime, so the original throwable, checked or not, propagates
    // unchanged; the caller's throw lets T be inferred as RuntimeException.
    throw (T) pThrowable;
  }

  /**
   * Hits the network even on a cache hit, so the handler may get cached content before the fresh
   * return value. A null handler throws ApiException, rethrown as is by the outer catch; a network
   * failure skips saving.
   */
  public final <TResponse extends BaseModelLoader<? extends BaseModel>>
  TResponse requestWithCache(
      final RequestSpec<TResponse> pRequest,
      final EventHandler pOnCachedListener
  ) throws ApiException {
    try {
      TResponse response = null;

      if (pOnCachedListener == null) {
        throw new ApiException("pOnCachedListener must not be null!");
      }
      final RequestTrace trace = new RequestTrace(LogLevel.DEBUG, this.getClass().getSimpleName());

      try {

        trace.beginSection("ReadCache");
        // A miss or parse failure only returns false and does not stop the network call.
        if (this.readCache(pRequest, pOnCachedListener)) {
          trace.addMessage("read cache succeed!");
        } else {
          trace.addMessage("read cache failed!");
        }
        trace.endSection();

        trace.beginSection("ExecuteRequest");
        response = super.execute(pRequest);
        trace.endSection();

        trace.beginSection("SaveCache");
        // Stores getContent().toString(), which readCache parses back with parseFromDescriptor.
        if (this.saveCache(pRequest, response.getContent().toString())) {
          trace.addMessage("save cache succeed!");
        } else {
          trace.addMessage("save cache failed!");
        }
        trace.endSection();

      } catch (final ApiException e) {
        throw e;
      } finally {
        trace.finish();
      }

      return response;
    } catch (final Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  /**
   * Waits out initialization, then reports whether a snapshot exists for the key. It closes the
   * stream it opened, and I/O or state errors are logged and yield false.
   */
  public final <TResponse extends BaseModelLoader<? extends BaseModel>>
  boolean hasCache(
      final RequestSpec<TResponse> pRequest
  ) {
    boolean hasCacheFlag = false;
    final String cacheKeyText = cacheKey(pRequest);

    synchronized (this.lock) {
      // The flag is rechecked after each wakeup; interrupts are swallowed and the thread waits
      // again.
      while (this.initializing) {
        try {
          this.lock.wait();
        } catch (final InterruptedException ignored) {
        }
      }

      if (this.cache != null) {
        FileInputStream bodyStream = null;
        try {
          final DiskCacheSnapshot snapshot = this.cache.get(cacheKeyText);
          // using LruCache
          if (snapshot != null) {
            bodyStream = snapshot.getInputStream();
            hasCacheFlag = bodyStream.getFD() != null;
          }
        } catch (final IOException e) {
          Logger.warn(this.getClass().getSimpleName(), "readCache - " + e);
        } catch (final IllegalStateException e) {
          Logger.warn(this.getClass().getSimpleName(), "readCache - " + e);
        } finally {
          IoUtils.closeQuietly(bodyStream);
        }
      }
    }

    return hasCacheFlag;
  }

  /**
   * Only fetching the descriptor happens under lock; parsing and the onCached callback run after
   * release, so a slow handler does not block other cache users.
   */
  public final <TResponse extends BaseModelLoader<? extends BaseModel>>
  boolean readCache(
      final RequestSpec<TResponse> pRequest,
      final EventHandler pOnCachedListener
  ) {
    boolean readSuccessFlag = false;
    final String cacheKeyText = cacheKey(pRequest);

    FileInputStream bodyStream = null;
    FileDescriptor bodyFd = null;
    synchronized (this.lock) {
      while (this.initializing) {
        try {
          this.lock.wait();
        } catch (final InterruptedException ignored) {
        }
      }

      if (this.cache != null) {
        try {
          final DiskCacheSnapshot snapshot = this.cache.get(cacheKeyText);
          // using LruCache
          if (snapshot != null) {
            bodyStream = snapshot.getInputStream();
            bodyFd = bodyStream.getFD();
          }
        } catch (final IOException e) {
          Logger.warn(this.getClass().getSimpleName(), "readCache - " + e);
        } catch (final IllegalStateException e) {
          Logger.warn(this.getClass().getSimpleName(), "readCache - " + e);
        } finally {
          // The stream stays open when a descriptor was obtained, since closing it would close the
          // descriptor parseFromDescriptor reads after the lock is released.
          if (bodyFd == null) {
            IoUtils.closeQuietly(bodyStream);
          }
        }
      }
    }

    if (bodyFd != null) {
      try {
        // The handler is called only after a full parse; reflection and parse failures are logged
        // and leave the result false.
        final TResponse restResponse = pRequest.getResponseType().newInstance();
        restResponse.parseFromDescriptor(this.jsonFactory, bodyFd);
        // success callback
        pOnCachedListener.onCached(restResponse.getContent());
        readSuccessFlag = true;
      } catch (final IOException e) {
        Logger.warn(this.getClass().getSimpleName(), "readCache - " + e);
      } catch (final InstantiationException e) {
        Logger.warn(this.getClass().getSimpleName(), "readCache - " + e);
      } catch (final IllegalAccessException e) {
        Logger.warn(this.getClass().getSimpleName(), "readCache - " + e);
      }
    }

    // The content is parsed in full above, so the stream is closed whether or not it succeeded.
    IoUtils.closeQuietly(bodyStream);

    return readSuccessFlag;
  }

  /**
   * Writes pBody's default-charset bytes under the key and commits. Returns false without writing
   * when the cache is null or edit returns null; a failed copy aborts the editor so no partial
   * entry is committed.
   */
  public final <TResponse extends BaseModelLoader<? extends BaseModel>>
  boolean saveCache(
      final RequestSpec<TResponse> pRequest,
      final String pBody
  ) {
    final String key = cacheKey(pRequest);

    synchronized (this.lock) {
      while (this.initializing) {
        try {
          this.lock.wait();
        } catch (final InterruptedException ignored) {
        }
      }

      if (this.cache != null) {
        try {
          final DiskCacheEditor editor = this.cache.edit(key);
          if (editor == null) {
            return false;
          }
          try {
            IoUtils.copy(new ByteArrayInputStream(pBody.getBytes()),
                editor.newOutputStream());
            editor.commit();
            return true;
          } catch (final IOException e) {
            editor.abort();
            return false;
          }
        } catch (final IOException e) {
          Logger.warn(this.getClass().getSimpleName(), "saveCache - " + e);
          return false;
        } catch (final IllegalStateException e) {
          Logger.warn(this.getClass().getSimpleName(), "saveCache - " + e);
          return false;
        }
      }
    }

    return false;
  }

  public final void flushCache() {
    new CacheTask(this).execute(TASK_FLUSH_HTTP_CACHE);
  }

  public final void closeCache() {
    new CacheTask(this).execute(TASK_CLOSE_HTTP_CACHE);
  }

  final void initCache() {
    if (!this.cacheDir.exists()) {
      this.cacheDir.mkdirs();
    }
    synchronized (this.lock) {
      // Opens only with more than 10 * 1024 * 1024 = 10,485,760 bytes usable, and caps the cache
      // at that size; otherwise cache stays null.
      if (StorageUtils.getUsableSpace(this.cacheDir) > 10 * 1024 * 1024) {
        try {
          this.cache = DiskLruCache.open(this.cacheDir, 10 * 1024 * 1024);
          Logger.info(this.getClass().getSimpleName(), "HTTP cache initialized");
        } catch (final IOException e) {
          this.cache = null;
        }
      }
      // Cleared on every path, including a failed open, so threads blocked in hasCache, readCache
      // or saveCache resume and see a null cache instead of waiting forever.
      this.initializing = false;
      // wake up all threads waiting for initialization
      this.lock.notifyAll();
    }
  }

  /**
   * Acts only on an open cache; a failed delete is logged and the rebuild still runs. initCache
   * runs synchronously under the reentrant lock, so other threads stay blocked until initializing
   * is reset.
   */
  final void clearCacheInternal() {
    synchronized (this.lock) {
      if (this.cache != null && !this.cache.isClosed()) {
        try {
          this.cache.delete();
          Logger.info(this.getClass().getSimpleName(), "HTTP cache cleared");
        } catch (final IOException e) {
          Logger.warn(this.getClass().getSimpleName(), "clearCacheInternal - " + e);
        }
        this.cache = null;
        this.initializing = true;
        // recreate
        this.initCache();
      }
    }
  }

  /**
   * Errors are logged, not thrown, so callers of flushCache learn nothing of a failure.
   */
  final void flushCacheInternal() {
    synchronized (this.lock) {
      if (this.cache != null) {
        try {
          this.cache.flush();
          Logger.info(this.getClass().getSimpleName(), "HTTP cache flushed");
        } catch (final IOException e) {
          Logger.warn(this.getClass().getSimpleName(), "flushCacheInternal - " + e);
        }
      }
    }
  }

  /**
   * After closing, cache is null and initializing stays false, so reads and writes return false at
   * once and clear does nothing. Only a new TASK_INIT_HTTP_CACHE reopens it.
   */
  final void closeCacheInternal() {
    synchronized (this.lock) {
      if (this.cache != null) {
        try {
          final boolean closed = this.cache.isClosed();
          if (!closed) {
            this.cache.close();
            this.cache = null;
            Logger.info(this.getClass().getSimpleName(), "HTTP cache closed");
          }
        } catch (final IOException e) {
          Logger.warn(this.getClass().getSimpleName(), "closeCacheInternal - " + e);
        }
      }
    }
  }
}
