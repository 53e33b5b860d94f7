/*
 * When the system reports fully visible system UI (flag 0), it calls showSystemUi, so the action
 * bar returns and the hide countdown restarts. Other visibility values are ignored.
 */
package com.zhihu.daily.android;

import android.view.View;

final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {

    final ImageFragment fragment;

    SystemUiListener(ImageFragment imageFragment) {
        fragment = imageFragment;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
            fragment.showSystemUi();
        }
    }
}
