/*
 * Checks under Robolectric that a news push posts a notification, that tapping it reaches the
 * story, and that a push sent while the key_push_open preference is false adds nothing. The push
 * helper sends the broadcast with its JSON payload under the com.parse.Data extra. The test then
 * reads the posted notification's title and text and replays its content intent into MainActivity.
 * It checks the story MainActivity starts, then turns the preference off and pushes again.
 */
package com.zhihu.daily.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Job 17: a push broadcast becomes a notification that opens the story, while push is on. */
public class PushTest extends AppTestBase {

    /**
     * Sends a push for newsId with the given title and a fixed "Read it now" message, then idles
     * so the broadcast has been handled before the caller asserts.
     */
    private static void push(Context context, long newsId, String title) {
        Intent intent = new Intent("com.zhihu.daily.android.push.NEWS");
        intent.putExtra("com.parse.Data", "{\"action\":\"com.zhihu.daily.android.push.NEWS\",\"data\":{\"news_id\":"
                + newsId + ",\"title\":\"" + title + "\",\"message\":\"Read it now\"}}");
        context.sendBroadcast(intent);
        idle(0);
    }

    @Test
    public void pushShowsNotificationOpeningTheStoryWhilePushIsOn() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        push(context, 4044, "A new story");
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("A new story", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Read it now", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Its intent starts the home screen, which opens the story.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // setup() takes MainActivity through create, start and resume with the notification's
        // saved intent, as a tap on the notification would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // getNextStartedActivity removes the first intent MainActivity started from the shadow's
        // queue and returns it.
        Intent story = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(4044L, story.getLongExtra("newsId", 0));

        // The menu's push switch stores the choice this preference holds.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_push_open", false).commit();
        push(context, 4045, "Another story");
        // The count alone would also stay at 1 if the second push replaced the first notification;
        // the title check below shows the first story's notification is still the one shown.
        assertEquals(1, notifications.size());
        assertEquals("A new story",
                notifications.getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
