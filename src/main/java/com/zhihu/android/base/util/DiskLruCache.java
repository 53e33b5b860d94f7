package com.zhihu.android.base.util;

import java.io.File;
import java.io.IOException;

/**
 * A disk LRU cache of one value per key, over com.jakewharton.disklrucache.DiskLruCache. Keys must
 * match [a-z0-9_-]{1,64}.
 */
public final class DiskLruCache {

  private final com.jakewharton.disklrucache.DiskLruCache cache;

  private DiskLruCache(com.jakewharton.disklrucache.DiskLruCache cache) {
    this.cache = cache;
  }

  /**
   * maxSize is in bytes. Past it, the least recently used entries are evicted.
   */
  public static DiskLruCache open(File directory, long maxSize) throws IOException {
    // App version 1 and one value per key. The library discards a cache written under another app
    // version.
    return new DiskLruCache(com.jakewharton.disklrucache.DiskLruCache.open(directory, 1, 1, maxSize));
  }

  /**
   * Null when there is no readable entry for key.
   */
  public DiskCacheSnapshot get(String key) throws IOException {
    com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = cache.get(key);
    return snapshot == null ? null : new DiskCacheSnapshot(snapshot);
  }

  /**
   * Null when the entry is being edited elsewhere.
   */
  public DiskCacheEditor edit(String key) throws IOException {
    // Commit or abort the editor before editing the same key again.
    com.jakewharton.disklrucache.DiskLruCache.Editor editor = cache.edit(key);
    return editor == null ? null : new DiskCacheEditor(editor);
  }

  public boolean isClosed() {
    return cache.isClosed();
  }

  /**
   * Closes the cache and deletes its directory with everything in it.
   */
  public void delete() throws IOException {
    // The instance cannot be used afterwards; call open again.
    cache.delete();
  }

  public void flush() throws IOException {
    cache.flush();
  }

  public void close() throws IOException {
    cache.close();
  }
}
