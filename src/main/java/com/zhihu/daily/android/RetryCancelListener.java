package com.zhihu.daily.android;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog, so no download is started.
 */
final class RetryCancelListener implements DialogInterface.OnClickListener {

    final ReloadClickListener listener;

    RetryCancelListener(ReloadClickListener reloadClickListener) {
        listener = reloadClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
