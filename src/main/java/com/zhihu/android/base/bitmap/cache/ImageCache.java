/*
 * Two-level bitmap cache: an in-memory LruCache of drawables, backed by a DiskLruCache of
 * compressed bitmaps keyed by the MD5 hex of the request key. getInstance keeps one instance per
 * FragmentManager inside a retained headless fragment, so the cache outlives activity recreation.
 * The disk cache opens lazily in initDiskCacheIfNeeded, and disk reads block on lock until that
 * first attempt has cleared the initializing flag. Every disk access holds lock. Bitmaps evicted
 * from memory pass through MemoryCache into reusableBitmaps, and getBitmapFromReusableSet hands
 * them back out.
 */
package com.zhihu.android.base.bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;

import com.zhihu.android.base.fragment.RetainFragment;
import com.zhihu.android.base.util.BitmapUtils;
import com.zhihu.android.base.util.DiskCacheEditor;
import com.zhihu.android.base.util.DiskCacheSnapshot;
import com.zhihu.android.base.util.DiskLruCache;
import com.zhihu.android.base.util.HexUtils;
import com.zhihu.android.base.util.IoUtils;
import com.zhihu.android.base.util.StorageUtils;
import com.zhihu.android.base.version.VersionUtils;
import com.zhihu.android.base.util.log.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Iterator;

public class ImageCache {

  /**
   * Also serves as the default for ImageRequest.compressFormat.
   */
  static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
  /**
   * Monitor that guards diskCache and initializing; disk readers also wait on it and are notified
   * through it.
   */
  private final Object lock = new Object();
  private DiskLruCache diskCache;
  /**
   * Package-private so MemoryCache.entryRemoved can add evicted bitmaps. Soft references let the
   * GC reclaim them. Null when the memory cache is disabled or the API level is below 11.
   */
  HashSet<SoftReference<Bitmap>> reusableBitmaps;
  private LruCache<String, BitmapDrawable> memoryCache;
  /**
   * Starts true so disk reads wait for the first init attempt, even if that attempt opens no disk
   * cache.
   */
  private boolean initializing = true;
  private ImageRequest cacheParams;

  /**
   * Private; instances are created only through getInstance.
   */
  private ImageCache(ImageRequest imageRequest) {
    cacheParams = imageRequest;
    if (imageRequest.memCacheEnabled) {
      Logger.debug(getClass().getSimpleName(),
              "Memory cache created (size = " + imageRequest.memCacheSize + ")");
      if (VersionUtils.HAS_API_11) {
        reusableBitmaps = new HashSet<>();
      }
      // The size is in kilobytes, because MemoryCache.sizeOf reports each entry in KB.
      memoryCache = new MemoryCache(this, imageRequest.memCacheSize);
    }

    // Without this flag the caller must run initDiskCacheIfNeeded, otherwise
    // getBitmapFromDiskCache blocks indefinitely.
    if (imageRequest.initOnCreate) {
      this.initDiskCacheIfNeeded();
    }
  }

  /**
   * Returns the hex MD5 of the key's default-charset bytes. If MD5 is unavailable it falls back to
   * the decimal String.hashCode, so "a" gives "97".
   */
  public static String hashKeyForDisk(String key) {
    String cacheKey;
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(key.getBytes());
      cacheKey = HexUtils.bytesToHex(digest.digest());
    } catch (NoSuchAlgorithmException e) {
      cacheKey = String.valueOf(key.hashCode());
    }
    return cacheKey;
  }

  /**
   * Finds the retained fragment by the tag "ImageCache" and adds one if none exists;
   * commitAllowingStateLoss avoids a throw after state has been saved. If a cache is already
   * retained, imageRequest is ignored.
   */
  public static ImageCache getInstance(FragmentManager fragmentManager, ImageRequest imageRequest) {
    RetainFragment retainFragment = (RetainFragment) fragmentManager
            .findFragmentByTag(ImageCache.class.getSimpleName());

    if (retainFragment == null) {
      retainFragment = new RetainFragment();
      fragmentManager.beginTransaction().add(retainFragment, ImageCache.class.getSimpleName()).commitAllowingStateLoss();
    }

    ImageCache imageCache = (ImageCache) retainFragment.getRetainedObject();
    if (imageCache == null) {
      imageCache = new ImageCache(imageRequest);
      retainFragment.setRetainedObject(imageCache);
    }
    return imageCache;
  }

  /**
   * Opens the disk cache only when it is null or closed, disk caching is enabled, the directory is
   * set, and usable space exceeds diskCacheSize. For example, with a 10 MB size and 8 MB free,
   * diskCache stays null and reads return null.
   */
  public final void initDiskCacheIfNeeded() {
    synchronized (lock) {
      if (diskCache == null || diskCache.isClosed()) {
        File diskCacheDir = cacheParams.diskCacheDir;
        if (cacheParams.diskCacheEnabled && diskCacheDir != null) {
          if (!diskCacheDir.exists()) {
            diskCacheDir.mkdirs();
          }
          if (StorageUtils.getUsableSpace(diskCacheDir) > cacheParams.diskCacheSize) {
            try {
              diskCache = DiskLruCache.open(diskCacheDir, cacheParams.diskCacheSize);
              Logger.debug(getClass().getSimpleName(), "Disk cache initialized");
            } catch (IOException e) {
              // Clearing the directory makes later calls skip the open instead of retrying it.
              cacheParams.diskCacheDir = null;
              Logger.debug(getClass().getSimpleName(), "initDiskCache - " + e);
            }
          }
        }
      }
      // Reached on every path, so waiting readers are always released even when no cache was
      // opened.
      initializing = false;
      lock.notifyAll();
    }
  }

  /**
   * Does nothing when data or value is null. The memory put runs outside lock. The disk write
   * happens only when no entry exists yet for the hashed key.
   */
  public final void addBitmapToCache(String data, BitmapDrawable value) {
    // Add to memory cache
    if (data != null && value != null) {
      if (memoryCache != null) {
        if (value instanceof AnimatableDrawable) {
          ((AnimatableDrawable) value).setCached(true);
        }
        memoryCache.put(data, value);
      }

      // Add to disk cache
      synchronized (lock) {
        if (diskCache != null) {
          final String key = hashKeyForDisk(data);
          OutputStream out = null;
          try {
            DiskCacheSnapshot snapshot = diskCache.get(key);
            if (snapshot == null) {
              DiskCacheEditor editor = diskCache.edit(key);
              // A null editor skips the disk write.
              if (editor != null) {
                out = editor.newOutputStream();
                value.getBitmap()
                        .compress(cacheParams.compressFormat, cacheParams.compressQuality, out);
                editor.commit();
                out.close();
              }
            } else {
              // The entry already exists, so the snapshot's stream is only closed to release it.
              snapshot.getInputStream().close();
            }
          } catch (IOException e) {
            Logger.warn(ImageCache.class.getSimpleName(), "addBitmapToCache - " + e);
          } catch (Exception e) {
            Logger.warn(ImageCache.class.getSimpleName(), "addBitmapToCache - " + e);
          } finally {
            // Closes out again on any path where an exception skipped the close above.
            IoUtils.closeQuietly(out);
          }
        }
      }
    }
  }

  /**
   * Memory-only lookup with no locking. Returns null on a miss or when the memory cache is
   * disabled.
   */
  public final BitmapDrawable getBitmapFromMemCache(String key) {
    if (memoryCache != null) {
      BitmapDrawable memValue = memoryCache.get(key);
      if (memValue != null) {
        Logger.debug(ImageCache.class.getSimpleName(), "Memory cache hit");
        return memValue;
      }
    }
    return null;
  }

  public final Bitmap getBitmapFromDiskCache(String data) {
    // The key is hashed before taking the lock, which keeps the lock held for less time.
    final String key = hashKeyForDisk(data);
    synchronized (lock) {
      // Wait until the disk cache has been initialized
      while (initializing) {
        try {
          lock.wait();
        } catch (InterruptedException ignored) {
          // ignored
        }
      }
      if (diskCache != null) {
        FileInputStream inputStream = null;
        try {
          DiskCacheSnapshot snapshot = diskCache.get(key);
          if (snapshot != null) {
            Logger.debug(ImageCache.class.getSimpleName(), "Disk cache hit");
            inputStream = snapshot.getInputStream();
            if (inputStream != null) {
              FileDescriptor fd = inputStream.getFD();
              // Integer.MAX_VALUE for both bounds requests no downsampling. This cache is passed
              // to the decoder. The finally block still closes the stream after this return.
              return BitmapUtils.decodeSampledBitmapFromDescriptor(fd, Integer.MAX_VALUE, Integer.MAX_VALUE, this);
            }
          }
        } catch (IOException e) {
          Logger.debug(ImageCache.class.getSimpleName(), "getBitmapFromDiskCache - " + e);
        } finally {
          IoUtils.closeQuietly(inputStream);
        }
      }
      return null;
    }
  }

  /**
   * Drops cleared or immutable references while walking the set. Returns the first bitmap that
   * canUseForInBitmap accepts for these options and removes it, so it is not handed out twice.
   * Returns null if none fits.
   */
  public final Bitmap getBitmapFromReusableSet(BitmapFactory.Options options) {
    Bitmap bitmap = null;
    if (reusableBitmaps != null && !reusableBitmaps.isEmpty()) {
      Iterator<SoftReference<Bitmap>> iterator = reusableBitmaps.iterator();
      SoftReference<Bitmap> item;

      while (iterator.hasNext()) {
        item = iterator.next();
        Bitmap candidate = item.get();

        if (candidate != null && candidate.isMutable()) {
          if (BitmapUtils.canUseForInBitmap(candidate, options)) {
            bitmap = candidate;
            iterator.remove();
            break;
          }
        } else {
          iterator.remove();
        }
      }
    }
    return bitmap;
  }

  public final void clearMemoryCache() {
    if (memoryCache != null) {
      // LruCache.evictAll calls entryRemoved for each entry, so non-animatable bitmaps move into
      // reusableBitmaps.
      memoryCache.evictAll();
      Logger.debug(ImageCache.class.getSimpleName(), "Memory cache cleared");
    }
  }

  /**
   * Clears memory, then, only if a disk cache is open, deletes it and reopens an empty one.
   * initDiskCacheIfNeeded resets initializing before lock is released.
   */
  public final void clearCache() {
    clearMemoryCache();
    synchronized (lock) {
      if (diskCache != null && !diskCache.isClosed()) {
        initializing = true;
        try {
          diskCache.delete();
          Logger.debug(ImageCache.class.getSimpleName(), "Disk cache cleared");
        } catch (IOException e) {
          Logger.warn(ImageCache.class.getSimpleName(), "clearCache - " + e);
        }
        // Nulling the field forces initDiskCacheIfNeeded to open a new cache.
        diskCache = null;
        initDiskCacheIfNeeded();
      }
    }
  }

  /**
   * Writes pending disk-cache state out. Any exception is logged and swallowed.
   */
  public final void flush() {
    synchronized (lock) {
      if (diskCache != null) {
        try {
          diskCache.flush();
          Logger.debug(ImageCache.class.getSimpleName(), "Disk cache flushed");
        } catch (Exception e) {
          Logger.warn(ImageCache.class.getSimpleName(), "flush - " + e);
        }
      }
    }
  }

  public final void close() {
    synchronized (lock) {
      if (diskCache != null) {
        try {
          if (!diskCache.isClosed()) {
            diskCache.close();
            // Once nulled, a later initDiskCacheIfNeeded can reopen the cache. If close throws,
            // the field keeps its old value.
            diskCache = null;
            Logger.debug(ImageCache.class.getSimpleName(), "Disk cache closed");
          }
        } catch (Exception e) {
          Logger.warn(ImageCache.class.getSimpleName(), "close - " + e);
        }
      }
    }
  }
}
