/*
 * Reads this app's own version name through the PackageManager and exposes flags that tell whether
 * the running device's SDK level is at least a given API level.
 */
package com.zhihu.android.base.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class VersionUtils {

    public static String getVersionName(Context context) throws VersionException {
        return getPackageInfo(context).versionName;
    }

    /**
     * Looks up the package named by the context itself with flags 0; a NameNotFoundException is
     * wrapped in VersionException, so callers handle one checked type.
     */
    private static PackageInfo getPackageInfo(Context context) throws VersionException {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException exception) {
            throw new VersionException(exception);
        }
    }

    /**
     * Each flag is computed once, when the class is initialized, by comparing SDK_INT with a
     * version code; on an API 16 device, for example, HAS_API_5 through HAS_API_16 are true and
     * HAS_API_17 is false.
     */
    public static final boolean HAS_API_5 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    public static final boolean HAS_API_8 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    public static final boolean HAS_API_9 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    public static final boolean HAS_API_11 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    public static final boolean HAS_API_12 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    public static final boolean HAS_API_13 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
    public static final boolean HAS_API_14 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    public static final boolean HAS_API_15 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    public static final boolean HAS_API_16 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

    public static final boolean HAS_API_17 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;

}
