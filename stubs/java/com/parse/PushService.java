// Stand-in for the Parse SDK's push service: subscribing and unsubscribing change the current
// installation's channels (kept on the device once it is saved); no push server is reached.
package com.parse;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PushService {

    private static Class<? extends Activity> defaultCallback;
    /** The activity each subscribed channel's notifications open. */
    private static final Map<String, Class<? extends Activity>> callbacks =
            new HashMap<String, Class<? extends Activity>>();

    private PushService() {
    }

    public static synchronized void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultCallback = cls;
    }

    /** Subscribes to channel; its notifications open cls. */
    public static synchronized void a(Context context, String channel, Class<? extends Activity> cls) {
        List<String> channels = ParseInstallation.getCurrentInstallation().channels();
        if (!channels.contains(channel)) {
            channels.add(channel);
        }
        callbacks.put(channel, cls);
    }

    /** Unsubscribes from channel. */
    public static synchronized void a(Context context, String channel) {
        ParseInstallation.getCurrentInstallation().channels().remove(channel);
        callbacks.remove(channel);
    }
}
