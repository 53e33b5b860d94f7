/*
 * OK button of the no-image-mode prompt: it dismisses the dialog, then stores the checked value
 * through the switch listener's activity.
 */
package com.zhihu.daily.android;

import android.content.DialogInterface;

import com.zhihu.daily.android.util.AppSettings;

final class NoImageModeConfirmListener implements DialogInterface.OnClickListener {

    final NoImageModeSwitchListener listener;
    private final boolean checked;

    NoImageModeConfirmListener(NoImageModeSwitchListener noImageModeSwitchListener, boolean param) {
        listener = noImageModeSwitchListener;
        // Always true as created by NoImageModeSwitchListener, which shows the prompt only when
        // the mode is being turned on.
        checked = param;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppSettings.setNoImageModeOpen(listener.activity, checked);
    }
}
