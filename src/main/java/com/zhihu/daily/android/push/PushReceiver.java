/*
 * Turns a push broadcast into a status-bar notification when AppSettings reports push as enabled.
 * The JSON payload is read from the "com.parse.Data" extra and parsed into a ParseObject, whose
 * data supplies the title, message and an optional news id. A positive news id is passed to
 * MainActivity as the "newsId" extra and also serves as both the PendingIntent request code and
 * the notification id; any other payload uses request code 0 and notification id 1. After the
 * notification is shown, an analytics event records the payload's action and title.
 */
package com.zhihu.daily.android.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.gson.GsonFactory;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.daily.android.MainActivity;
import com.zhihu.daily.android.analytics.Analytics;
import com.zhihu.daily.android.model.ParseData;
import com.zhihu.daily.android.model.ParseObject;
import com.zhihu.daily.android.util.AppSettings;
import com.zhihu.daily.android.util.NotificationHelper;
import com.zhihu.daily.one.android.R;

import java.io.IOException;

/**
 * Receive data from push service.
 */
public class PushReceiver extends BroadcastReceiver {
    /**
     * Kept in a field so the Gson-backed factory is built once per receiver instance rather than
     * once per broadcast.
     */
    private final JsonFactory jsonParser = new GsonFactory();

    @Override public void onReceive(Context context, Intent intent) {
        // The payload is read before the push setting is checked, but it is only parsed when push
        // is enabled.
        String pushData = intent.getExtras().getString("com.parse.Data");

        if (AppSettings.isPushOpen(context)) {
            try {
                // parse data
                ParseObject parseObject = jsonParser.fromString(pushData, ParseObject.class);
                ParseData data = parseObject.getData();

                // build notification
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

                // create future intent
                int requestCode = 0;
                Long newsId = data.getNewsId();
                Intent main = new Intent(context, MainActivity.class);
                main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // A missing, zero or negative id skips the extra, so MainActivity opens with no
                // story and the request code stays 0.
                if (newsId != null && newsId > 0) {
                    // put news id to intent extra
                    main.putExtra("newsId", newsId);
                    // Unboxes the Long and narrows it to int. For example, newsId 1234 gives
                    // request code 1234, so each story gets its own PendingIntent instead of
                    // sharing request code 0.
                    requestCode = (int) (long) newsId;
                }
                // With FLAG_UPDATE_CURRENT, an existing matching PendingIntent has its extras
                // replaced. All id-less pushes share request code 0, so the latest one's intent
                // wins.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, main,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                builder.setContentTitle(data.getTitle());
                builder.setContentText(data.getMessage());
                builder.setTicker(data.getTitle());
                builder.setDefaults(Notification.DEFAULT_ALL);
                // setDefaults(DEFAULT_ALL) also sets Notification.FLAG_SHOW_LIGHTS.
                builder.setAutoCancel(true);
                builder.setSmallIcon(R.drawable.push_icon);
                builder.setContentIntent(pendingIntent);

                // The same positive news id doubles as the notification id; every push without one
                // uses the fixed id 1.
                if (newsId != null && newsId > 0) {
                    NotificationHelper.showNotification(context, (int) (long) newsId, builder.getNotification());
                } else {
                    NotificationHelper.showNotification(context, 1, builder.getNotification());
                }

                // analytics
                Analytics.trackEvent(context, "User Behavior", parseObject.getAction(),
                        parseObject.getData().getTitle(), 0L);
            } catch (IOException e) {
                // Only a parse IOException is caught. When it happens, no notification is shown
                // and no analytics event is sent.
                Logger.log(e);
            }
        }
    }
}
