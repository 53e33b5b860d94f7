/*
 * Keeps one splash image on disk, in the cache subfolder splash under the file name splash, and
 * two preference strings: the splash text and the URL of the last image saved. downloadSplash
 * fetches the image over HTTP, decodes it and writes it as PNG through saveSplashBitmap. It
 * records the URL only after that write succeeds, so a stored URL that matches means the file is
 * there. loadSplashBitmap later decodes that file. The listed download failures are logged and
 * returned as false.
 */
package com.zhihu.daily.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.zhihu.android.base.util.IoUtils;
import com.zhihu.android.base.util.StorageUtils;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.android.base.version.VersionUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class SplashManager {
    public static Bitmap loadSplashBitmap(final Context context) {
        File dir = StorageUtils.getDiskCacheDir(context, "splash");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, "splash");
        Bitmap bitmap;

        try {
            // decodeFile returns null when the file is missing or cannot be decoded. Running out
            // of memory also gives null, after a GC is requested.
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (OutOfMemoryError e) {
            System.gc();
            bitmap = null;
        }

        return bitmap;
    }

    public static void saveSplashText(final Context context, final String text) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("preferences_splash_text", text);
        // commit() writes synchronously, so the text is stored when this returns.
        editor.commit();
    }

    public static boolean downloadSplash(final Context context, final String url) {
        //当新的启动图已经成功保存时，才会记录在配置文件中
        //因此，须先检测配置文件，如果提供的启动图已存在，则直接返回成功
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.getString("preferences_splash_image", "").equals(url)) {
            return true;
        }

        // Disable HTTP keep-alive on older platforms
        if (!VersionUtils.HAS_API_8) {
            // The property applies to the whole process and is not reset here.
            System.setProperty("http.keepAlive", "false");
        }

        try {
            HttpClient client = new DefaultHttpClient();
            HttpGet request = new HttpGet(url);

            // The status code is not checked. Any response whose body decodes as an image is
            // accepted, and a body that does not decode gives false.
            HttpResponse response = client.execute(request);
            HttpEntity entity = response.getEntity();

            if (entity != null) {
                InputStream inputStream = entity.getContent();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                if (bitmap != null) {
                    if (saveSplashBitmap(context, bitmap)) {
                        // The URL is saved only after the file write succeeded, so a failed save
                        // is retried on the next call with the same URL.
                        prefs.edit().putString("preferences_splash_image", url).commit();
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }

        } catch (IllegalStateException e) {
            Logger.logError("Error in saveSplash - ", e);
            return false;
        } catch (IOException e) {
            Logger.logError("Error in saveSplash - ", e);
            return false;
        } catch (OutOfMemoryError e) {
            Logger.logError("Error in saveSplash - ", e);
            return false;
        }
    }

    /**
     * Overwrites the single splash file. The bitmap is recycled after compressing, so callers must
     * not use it afterwards.
     */
    private static boolean saveSplashBitmap(final Context context, final Bitmap bitmap) {
        File dir = StorageUtils.getDiskCacheDir(context, "splash");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, "splash");
        boolean result = true;

        try {
            FileOutputStream stream = new FileOutputStream(file);
            // result mirrors compress. If compress returns false, the stream is still closed and
            // the bitmap still recycled.
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            IoUtils.closeQuietly(stream);

            bitmap.recycle();

        } catch (FileNotFoundException e) {
            // If the file cannot be opened, the bitmap is left unrecycled and false is returned.
            Logger.logException(e);
            result = false;
        }

        return result;
    }

}
