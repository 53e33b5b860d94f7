package com.zhihu.android.base.util;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.FileInputStream;

/**
 * A read of one cache entry; closing its stream releases it.
 */
public final class DiskCacheSnapshot {

  private final DiskLruCache.Snapshot snapshot;

  DiskCacheSnapshot(DiskLruCache.Snapshot snapshot) {
    this.snapshot = snapshot;
  }

  /**
   * The entry's file stream, so callers can read its descriptor.
   */
  public FileInputStream getInputStream() {
    // The cast holds because the library opens snapshot values as file streams.
    return (FileInputStream) snapshot.getInputStream(0);
  }
}
