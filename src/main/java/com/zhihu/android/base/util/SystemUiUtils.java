package com.zhihu.android.base.util;

import android.view.View;

import com.zhihu.android.base.version.VersionUtils;

public final class SystemUiUtils {

  /**
   * 0 shows the system bars (SYSTEM_UI_FLAG_VISIBLE), 1 dims them (SYSTEM_UI_FLAG_LOW_PROFILE).
   * Does nothing before API 11 or without a view.
   */
  public static void setSystemUiVisibility(View view, int visibility) {
    // setSystemUiVisibility exists only from API 11, so older devices skip the call.
    if (VersionUtils.HAS_API_11 && view != null) {
      view.setSystemUiVisibility(visibility);
    }
  }
}
