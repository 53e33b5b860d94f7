/*
 * One-shot layout listener. Once the settings items are laid out, it records their full height,
 * clicks the settings button and unregisters itself.
 */
package com.zhihu.daily.android;

import android.view.ViewTreeObserver;

import com.zhihu.android.base.version.VersionUtils;

final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MainActivity activity;

    HeaderLayoutListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {

        // settingItemsHeight is the expanded height that HeaderToggleClickListener animates to and
        // from, so it is recorded before the click.
        activity.settingItemsHeight = activity.settingItems.getHeight();

        activity.settingsButton.performClick();

        // Remove this listener
        if (VersionUtils.HAS_API_16) {
            // Removing the listener stops the measuring and clicking from repeating on every later
            // layout pass. API 16 renamed the removal method.
            activity.settingItems.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            activity.settingItems.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
