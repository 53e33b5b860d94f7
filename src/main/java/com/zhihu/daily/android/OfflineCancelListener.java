/*
 * Negative button of the offline dialog: it only dismisses the dialog, and offline mode is not
 * started.
 */
package com.zhihu.daily.android;

import android.content.DialogInterface;

final class OfflineCancelListener implements DialogInterface.OnClickListener {

    final OfflineClickListener listener;

    OfflineCancelListener(OfflineClickListener offlineClickListener) {
        listener = offlineClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
