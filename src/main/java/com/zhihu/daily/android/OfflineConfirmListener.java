/*
 * OK button of the offline dialog: it dismisses the dialog and starts the offline run on the
 * MainActivity held by the OfflineClickListener that built it.
 */
package com.zhihu.daily.android;

import android.content.DialogInterface;

final class OfflineConfirmListener implements DialogInterface.OnClickListener {

    final OfflineClickListener listener;

    OfflineConfirmListener(OfflineClickListener offlineClickListener) {
        listener = offlineClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Reached through the offline listener's activity reference.
        MainActivity.startOffline(listener.activity);
    }
}
