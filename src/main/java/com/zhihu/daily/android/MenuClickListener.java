package com.zhihu.daily.android;

import android.view.View;

/**
 * The menu button: opens and closes the sliding menu (swiping does not open it).
 */
final class MenuClickListener implements View.OnClickListener {

    final MainActivity activity;

    MenuClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * Each press flips the menu between open and closed, so this one button serves both
     * directions.
     */
    @Override
    public final void onClick(View view) {
        activity.toggle();
    }
}
