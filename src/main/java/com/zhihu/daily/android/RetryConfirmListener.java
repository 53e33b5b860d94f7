package com.zhihu.daily.android;

import android.content.DialogInterface;

/**
 * Starts the offline download even though the network check failed.
 */
final class RetryConfirmListener implements DialogInterface.OnClickListener {

    final ReloadClickListener listener;

    RetryConfirmListener(ReloadClickListener reloadClickListener) {
        listener = reloadClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Reached through the reload listener's activity reference.
        MainActivity.startOffline(listener.activity);
    }
}
