/*
 * Finishes a share once the article image is available, whether it came from the cache or a fresh
 * load. It dismisses the waiting dialog, closes the shared ShareHelper cache and hands the
 * drawable to ShareHelper.shareToApp. Each path calls super first, which drops the inherited weak
 * task reference. A cancelled load goes through the inherited onCancelled only, so nothing is
 * shared.
 */
package com.zhihu.daily.android.util;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;

import com.zhihu.daily.android.model.AppInfo;
import com.zhihu.daily.android.model.Sharing;

final class ShareImageCallback extends BitmapTaskCallback {
    final ShareTargetClickListener parent;
    private final ProgressDialog dialog;
    private final FragmentActivity activity;
    private final AppInfo target;
    private final Sharing sharing;

    ShareImageCallback(final ShareTargetClickListener parent, final ProgressDialog dialog,
                       final FragmentActivity activity, final AppInfo target, final Sharing sharing) {
        this.parent = parent;
        this.dialog = dialog;
        this.activity = activity;
        this.target = target;
        this.sharing = sharing;
    }

    @Override
    public final void onDrawableLoaded(final Drawable drawable) {
        super.onDrawableLoaded(drawable);

        if (dialog != null)
            dialog.dismiss();

        // Relies on ShareHelper.share having created imageDownloader. The cache is closed before
        // the share intent is built.
        ShareHelper.imageDownloader.closeCache();
        ShareHelper.shareToApp(activity, target, sharing, drawable);
    }

    @Override
    public final void setDrawableFromCache(final Drawable drawable) {
        super.setDrawableFromCache(drawable);

        if (dialog != null)
            dialog.dismiss();

        ShareHelper.imageDownloader.closeCache();
        // Same steps as onDrawableLoaded, for an image the cache already held.
        ShareHelper.shareToApp(activity, target, sharing, drawable);
    }
}
