/*
 * Posts a notification through the system NotificationManager, tagged with the app's package name.
 * A later call with the same id replaces the earlier notice.
 */
package com.zhihu.daily.android.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationHelper {
    public static void showNotification(final Context context, int id, Notification notification) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(context.getPackageName(), id, notification);
    }
}
