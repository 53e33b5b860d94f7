package com.zhihu.android.base.util;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A write of one cache entry: write newOutputStream, then commit, or abort to drop it.
 */
public final class DiskCacheEditor {

  private final DiskLruCache.Editor editor;

  /**
   * Package-private: only DiskLruCache.edit creates these.
   */
  DiskCacheEditor(DiskLruCache.Editor editor) {
    this.editor = editor;
  }

  public OutputStream newOutputStream() throws IOException {
    // Index 0 is the only value, since the cache is opened with one value per key.
    return editor.newOutputStream(0);
  }

  public void commit() throws IOException {
    editor.commit();
  }

  public void abort() throws IOException {
    editor.abort();
  }
}
