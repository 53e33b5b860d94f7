package com.zhihu.daily.android.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ak;

import com.google.b.a.b.a.a_2;
import com.google.b.a.b.d;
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
     * Parses the push payload into a ParseObject; a malformed payload surfaces as an IOException,
     * which is only logged.
     */
    private final d jsonParser = new a_2();

    @Override public void onReceive(Context context, Intent intent) {
        String pushData = intent.getExtras().getString("com.parse.Data");

        // When push is disabled the payload is ignored entirely: nothing is parsed, shown or
        // tracked.
        if (AppSettings.isPushEnabled(context)) {
            try {
                // parse data
                ParseObject parseObject = jsonParser.a(pushData, ParseObject.class);
                ParseData data = parseObject.getData();

                // build notification
                ak builder = new ak(context);

                // create future intent
                int requestCode = 0;
                Long newsId = data.getNewsId();
                Intent main = new Intent(context, MainActivity.class);
                // CLEAR_TOP reuses an existing MainActivity in the task instead of stacking a new
                // one on top of it.
                main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                if (newsId != null && newsId > 0) {
                    // put news id to intent extra
                    main.putExtra("newsId", newsId);
                    // The news id doubles as the request code, so each story gets its own
                    // PendingIntent and FLAG_UPDATE_CURRENT does not overwrite another story's
                    // extras. Ids above Integer.MAX_VALUE are truncated by the cast.
                    requestCode = (int) (long) newsId;
                }
                // With no valid news id the request code stays 0, so every such push shares one
                // PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, main,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                builder.b = data.getTitle();
                builder.c = data.getMessage();
                builder.r.tickerText = data.getTitle();
                builder.r.defaults = Notification.DEFAULT_ALL;
                builder.r.flags |= Notification.FLAG_SHOW_LIGHTS;
                builder.r.flags |= Notification.FLAG_AUTO_CANCEL;
                builder.r.icon = R.drawable.push_icon;
                builder.d = pendingIntent;

                // The notification id follows the news id, so a repeated push for the same story
                // replaces its notification. Pushes without an id all share id 1 and replace one
                // another.
                if (newsId != null && newsId > 0) {
                    NotificationHelper.showNotification(context, (int) (long) newsId, builder.a());
                } else {
                    NotificationHelper.showNotification(context, 1, builder.a());
                }

                // analytics
                Analytics.trackEvent(context, "User Behavior", parseObject.getAction(),
                        parseObject.getData().getTitle(), 0L);
            } catch (IOException e) {
                Logger.log(e);
            }
        }
    }
}
