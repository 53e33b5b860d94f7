/*
 * Handles a tap in the share-target dialog, where the row index picks an AppInfo from the same
 * list the adapter shows. Apps in ShareHelper.fullContentPackages are sent text at once. For any
 * other app, a cancelable spinner shows while the article image loads through
 * ShareHelper.imageDownloader, and ShareImageCallback completes the share. Backing out of the
 * spinner cancels the load through the callback's task reference.
 */
package com.zhihu.daily.android.util;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.zhihu.android.base.bitmap.cache.BitmapWorkerTask;
import com.zhihu.daily.android.model.AppInfo;
import com.zhihu.daily.android.model.Sharing;

import java.util.List;

final class ShareTargetClickListener implements DialogInterface.OnClickListener {
    private final List<AppInfo> targets;
    private final FragmentActivity activity;
    private final Sharing sharing;

    ShareTargetClickListener(final List<AppInfo> targets, final FragmentActivity activity, final Sharing sharing) {
        this.targets = targets;
        this.activity = activity;
        this.sharing = sharing;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // which is the dialog row position. targets must be non-null and in the adapter's order,
        // or this lookup fails or picks the wrong app.
        final AppInfo target = targets.get(which);

        if (!ShareHelper.fullContentPackages.contains(target.getPackageName())) {
            // Empty title and message with an indeterminate spinner. It is made cancelable so the
            // user can abort the wait.
            final ProgressDialog progressDialog = ProgressDialog.show(this.activity, "", "", true);
            progressDialog.setCancelable(true);
            progressDialog.show();

            final ShareImageCallback callback = new ShareImageCallback(this, progressDialog, this.activity, target, sharing);
            // Cancelling the spinner cancels the image load, so nothing is shared.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface cancelled) {
                    // The task is looked up when the cancel happens, because the callback only
                    // gets it through setBitmapWorkerTask. It is null if none was set or the
                    // callback already cleared it.
                    final BitmapWorkerTask task = callback.getBitmapWorkerTask();
                    if (task != null) {
                        task.cancel(true);
                    }
                }
            });
            // Needs the imageDownloader that ShareHelper.share created for this dialog.
            ShareHelper.imageDownloader.loadImage(sharing.getImageUri(), callback);
        } else {
            ShareHelper.shareToApp(this.activity, target, sharing, null);
        }
    }
}
