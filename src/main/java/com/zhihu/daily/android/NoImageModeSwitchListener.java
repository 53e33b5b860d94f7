/*
 * No-image switch: turning it on asks for confirmation first and saves only when OK is pressed,
 * while turning it off saves at once.
 */
package com.zhihu.daily.android;

import android.app.AlertDialog;
import android.widget.CompoundButton;

import com.zhihu.daily.android.util.AppSettings;
import com.zhihu.daily.one.android.R;

final class NoImageModeSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final MainActivity activity;

    NoImageModeSwitchListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.no_image_mode_prompt);
            builder.setPositiveButton(R.string.dialog_ok, new NoImageModeConfirmListener(this, checked));
            // The dialog has only an OK button, and the setting is written from
            // NoImageModeConfirmListener.
            builder.show();
        } else {
            AppSettings.setNoImageModeOpen(activity, checked);
        }
    }
}
