/*
 * Loads images into an ImageCallback. loadImage settles Drawables, null data and memory-cache hits
 * on the calling thread; for anything else it attaches a new BitmapWorkerTask to the callback and
 * starts it. That task calls back into processImage on a worker thread, which waits out any pause,
 * reads the disk cache, else fetches and decodes the bytes, applies the optional transformation,
 * and stores the result. The cache, decode size, transformation and no-image flag are settings
 * that running workers read. Disk cache open, flush and close share one static single-thread
 * executor, so they run in the order asked.
 */
package com.zhihu.android.base.image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.zhihu.android.base.bitmap.cache.AnimatableDrawable;
import com.zhihu.android.base.bitmap.cache.BitmapWorkerTask;
import com.zhihu.android.base.bitmap.cache.ImageCache;
import com.zhihu.android.base.bitmap.cache.ImageCallback;
import com.zhihu.android.base.bitmap.cache.ImageRequest;
import com.zhihu.android.base.bitmap.transform.Transformation;
import com.zhihu.android.base.image.process.ImageSize;
import com.zhihu.android.base.util.BitmapUtils;
import com.zhihu.android.base.util.IoUtils;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.android.base.version.VersionUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads an image (an http/https URL, a file: or content: Uri, or a Drawable at hand) into an
 * ImageCallback: from the memory cache at once, else on a BitmapWorkerTask from the disk cache or
 * the source, with progress; fetched images are decoded, transformed and cached.
 */
public final class ImageLoader {

  private static final String TAG = ImageLoader.class.getSimpleName();
  /**
   * One thread opens, flushes and closes disk caches, in the order asked.
   */
  private static final ExecutorService CACHE_EXECUTOR = Executors.newSingleThreadExecutor(
          new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
              Thread thread = new Thread(runnable, TAG);
              // Daemon, so an idle cache thread does not keep the VM from exiting.
              thread.setDaemon(true);
              return thread;
            }
          });

  private final Context context;
  /**
   * Guards pauseWork; workers wait on this monitor and setPauseWork wakes them.
   */
  private final Object pauseWorkLock = new Object();
  private ImageCache imageCache;
  private ImageSize imageSize;
  private Transformation transformation;
  private boolean noImageMode;
  private boolean pauseWork;

  public ImageLoader(Context context) {
    // The application context is kept so a loader that outlives an Activity does not hold on to
    // it.
    this.context = context.getApplicationContext();
  }

  /**
   * Uses the cache kept for this FragmentManager and opens its disk part in the background.
   */
  public void addImageCache(FragmentManager fragmentManager, ImageRequest imageRequest) {
    imageCache = ImageCache.getInstance(fragmentManager, imageRequest);
    // flush and closeCache do nothing until this has set imageCache, because runOnCache skips when
    // it is null.
    runOnCache(new Runnable() {
      @Override
      public void run() {
        imageCache.initDiskCacheIfNeeded();
      }
    });
  }

  public void setImageSize(ImageSize size) {
    imageSize = size;
  }

  public void setImageTransform(Transformation imageTransform) {
    transformation = imageTransform;
  }

  /**
   * While on, images that are not cached are not fetched from the network.
   */
  public void setNoImageMode(boolean noImage) {
    noImageMode = noImage;
  }

  /**
   * While paused, workers wait before loading.
   */
  public void setPauseWork(boolean pause) {
    synchronized (pauseWorkLock) {
      pauseWork = pause;
      if (!pause) {
        // Only unpausing wakes waiters; each re-checks pauseWork in its loop.
        pauseWorkLock.notifyAll();
      }
    }
  }

  public void loadImage(Object data, ImageCallback callback) {
    // The key is null for null or Drawable data, else the data's string form, used both for the
    // memory cache and to compare with the pending task.
    String key = data == null || data instanceof Drawable ? null : data.toString();
    BitmapWorkerTask pending = callback.getBitmapWorkerTask();
    if (pending != null) {
      // Asking twice for the same URL string returns here and leaves the running task alone; any
      // other data cancels it first.
      if (key != null && key.equals(pending.getData().toString())) {
        // The same image is already loading.
        return;
      }
      // cancel(true) interrupts the worker, so a paused wait or a read loop ends, and AsyncTask
      // then calls onCancelled rather than onPostExecute.
      pending.cancel(true);
    }
    if (data instanceof Drawable) {
      callback.setDrawableFromCache((Drawable) data);
      return;
    }
    if (data == null) {
      callback.onCancelled();
      return;
    }
    BitmapDrawable cached = imageCache == null ? null : imageCache.getBitmapFromMemCache(key);
    if (cached != null) {
      callback.setDrawableFromCache(cached);
      return;
    }
    BitmapWorkerTask task = new BitmapWorkerTask(this, data, callback);
    // Set before starting so the identity checks in BitmapWorkerTask match this task when progress
    // and results arrive.
    callback.setBitmapWorkerTask(task);
    callback.onLoadStarted();
    if (VersionUtils.HAS_API_11) {
      // From API 11, plain execute runs tasks one at a time, so the shared pool is asked for
      // explicitly to load images in parallel.
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      task.execute();
    }
  }

  /**
   * Runs on the worker thread: waits while paused, then reads the disk cache, else fetches the
   * image. Null when the task was cancelled or no image could be had.
   */
  public BitmapDrawable processImage(Object data, BitmapWorkerTask task) {
    synchronized (pauseWorkLock) {
      // Loops because a wake-up may come while still paused; an interrupt from cancel lands in the
      // catch and the cancelled check ends the loop.
      while (pauseWork && !task.isCancelled()) {
        try {
          pauseWorkLock.wait();
        } catch (InterruptedException ignored) {
          // cancel(true) interrupts; the loop then sees the task cancelled
        }
      }
    }
    String key = data.toString();
    Bitmap bitmap = null;
    // A task cancelled during the pause skips both the disk read and the fetch and returns null.
    if (imageCache != null && !task.isCancelled()) {
      bitmap = imageCache.getBitmapFromDiskCache(key);
    }
    if (bitmap == null && !task.isCancelled()) {
      bitmap = fetchBitmap(data, task);
      if (bitmap != null && transformation != null) {
        Bitmap transformed = transformation.transform(bitmap);
        // A null from the transformation keeps the untransformed bitmap; disk-cache hits are not
        // transformed again.
        if (transformed != null) {
          bitmap = transformed;
        }
      }
    }
    if (bitmap == null) {
      return null;
    }
    // Before API 11 the drawable counts cache and display references so its bitmap can be
    // recycled.
    BitmapDrawable drawable = VersionUtils.HAS_API_11
            ? new BitmapDrawable(context.getResources(), bitmap)
            : new AnimatableDrawable(context.getResources(), bitmap);
    if (imageCache != null) {
      imageCache.addBitmapToCache(key, drawable);
    }
    return drawable;
  }

  private Bitmap fetchBitmap(Object data, BitmapWorkerTask task) {
    // A Uri is used as given; any other data is parsed from its string. Schemes other than http
    // and https go to the ContentResolver.
    Uri uri = data instanceof Uri ? (Uri) data : Uri.parse(data.toString());
    String scheme = uri.getScheme();
    boolean network = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    // No-image mode blocks only network fetches; local Uris still load.
    if (network && noImageMode) {
      return null;
    }
    InputStream in = null;
    try {
      long total = -1;
      if (network) {
        URLConnection connection = new URL(uri.toString()).openConnection();
        in = connection.getInputStream();
        // getContentLength gives -1 when the length is unknown, and then no progress is published.
        total = connection.getContentLength();
      } else {
        in = context.getContentResolver().openInputStream(uri);
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      int count;
      // Cancellation is checked before each read. Example: with a 20000-byte body, progress is
      // published at 8192, 16384 and 20000 of 20000.
      while (!task.isCancelled() && (count = in.read(buffer)) != -1) {
        out.write(buffer, 0, count);
        if (total > 0) {
          task.publishLoadProgress(out.size(), total);
        }
      }
      if (task.isCancelled()) {
        return null;
      }
      byte[] bytes = out.toByteArray();
      // Without a size both limits are Integer.MAX_VALUE, so the sampling loop never doubles and
      // the image decodes at full size (inSampleSize 1).
      int width = imageSize == null ? Integer.MAX_VALUE : imageSize.width;
      int height = imageSize == null ? Integer.MAX_VALUE : imageSize.height;
      return BitmapUtils.decodeSampledBitmapFromByteArray(bytes, width, height, imageCache);
    } catch (IOException e) {
      // The IOException is logged and null is returned, which BitmapWorkerTask reports to the
      // callback as onCancelled.
      Logger.warn(TAG, "fetchBitmap - " + e);
      return null;
    } finally {
      IoUtils.closeQuietly(in);
    }
  }

  public void flush() {
    runOnCache(new Runnable() {
      @Override
      public void run() {
        imageCache.flush();
      }
    });
  }

  public void closeCache() {
    // Unpauses first so workers blocked in processImage wake and finish instead of waiting on a
    // cache that is being closed.
    setPauseWork(false);
    runOnCache(new Runnable() {
      @Override
      public void run() {
        imageCache.close();
      }
    });
  }

  private void runOnCache(final Runnable action) {
    if (imageCache != null) {
      CACHE_EXECUTOR.execute(action);
    }
  }
}
