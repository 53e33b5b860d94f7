// Stand-in for the Parse SDK's push service: subscribing and unsubscribing change the current
// installation's channels (kept on the device once it is saved); no push server is reached.
package com.parse;

import android.app.Activity;
import android.content.Context;

import java.util.List;

public final class PushService {

    private PushService() {
    }

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
    }

    /** Subscribes to channel. */
    public static synchronized void a(Context context, String channel, Class<? extends Activity> cls) {
        List<String> channels = ParseInstallation.getCurrentInstallation().channels();
        if (!channels.contains(channel)) {
            channels.add(channel);
        }
    }

    /** Unsubscribes from channel. */
    public static synchronized void a(Context context, String channel) {
        ParseInstallation.getCurrentInstallation().channels().remove(channel);
    }
}
