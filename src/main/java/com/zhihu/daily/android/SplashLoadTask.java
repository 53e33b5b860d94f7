/*
 * Asks the server for a splash image sized to the screen and refreshes the locally stored splash
 * for later display. A non-empty image URL is downloaded and its caption saved through
 * SplashManager. An empty one deletes the stored splash file and clears the caption.
 */
package com.zhihu.daily.android;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.zhihu.android.base.util.BaseAsyncTask;
import com.zhihu.android.base.util.StorageUtils;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.api.GetStartImageRequest;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.loader.SplashLoader;
import com.zhihu.daily.android.util.SplashManager;

import java.io.File;

final class SplashLoadTask extends BaseAsyncTask {
  final SplashFragment splashFragment;

  public SplashLoadTask(SplashFragment splashFragment, Context context) {
    this.splashFragment = splashFragment;
    this.context = context;
  }

  private final Context context;

  @Override
  protected final Object doInBackground(Object... params) {
    return fetchSplash();
  }

  /**
   * The context must be a SlidingBaseActivity, because both the window manager and the delegate are
   * reached through that cast.
   */
  private Void fetchSplash() {
    // build splash image request for the screen size
    DisplayMetrics dm = new DisplayMetrics();
    ((SlidingBaseActivity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
    // For example, a 1080 by 1920 pixel screen builds the request with 1080 and 1920.
    GetStartImageRequest request = new GetStartImageRequest(dm.widthPixels, dm.heightPixels);

    // execute request
    SplashLoader splashLoader = null;
    try {
      splashLoader = ((SlidingBaseActivity) context).getDelegate().execute(request);
      if (TextUtils.isEmpty(splashLoader.getContent().getImage())) {
        // delete splash if there is none
        File splashDir = StorageUtils.getDiskCacheDir(context, "splash");
        // The directory is created first so the delete targets a path in an existing directory;
        // deleting a missing file just returns false.
        if (!splashDir.exists()) splashDir.mkdirs();
        new File(splashDir, "splash").delete();
        SplashManager.saveSplashText(context, "");
      } else {
        // download splash image
        SplashManager.downloadSplash(context, splashLoader.getContent().getImage());
        SplashManager.saveSplashText(context, splashLoader.getContent().getText());
      }
    } catch (ApiException e) {
      Logger.log(e);
    }
    return null;
  }
}
