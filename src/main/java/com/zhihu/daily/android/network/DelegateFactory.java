/*
 * Builds the LifecycleDelegate with the app's version name and a base URL that the api.base.url
 * system property can override. A failed version lookup is logged and the version left empty.
 */
package com.zhihu.daily.android.network;

import android.content.Context;

import com.zhihu.android.base.util.log.Logger;
import com.zhihu.android.base.version.VersionException;
import com.zhihu.android.base.version.VersionUtils;

public final class DelegateFactory {

  public static LifecycleDelegate create(final Context pContext) {
    String appVersion = "";
    try {
      appVersion = VersionUtils.getVersionName(pContext);
    } catch (final VersionException e) {
      Logger.log(e);
    }
    return new LifecycleDelegate(pContext,
        System.getProperty("api.base.url", "https://api.news.example/api/2/"), "", "", appVersion);
  }
}
