/*
 * Handler that runs the image fragment's hideSystemUi when a delayed WHAT_HIDE message arrives;
 * ImageFragment queues and cancels those messages.
 */
package com.zhihu.daily.android;

import android.os.Handler;
import android.os.Message;

final class HideUiHandler extends Handler {

    public static final int WHAT_HIDE = 1;

    final ImageFragment fragment;

    HideUiHandler(ImageFragment imageFragment) {
        fragment = imageFragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_HIDE:
                fragment.hideSystemUi();
                break;
            default:
                // Any what other than WHAT_HIDE raises an AssertionError.
                throw new AssertionError(msg.what);
        }
    }
}
