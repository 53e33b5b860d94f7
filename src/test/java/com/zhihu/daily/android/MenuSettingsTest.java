/*
 * Drives the sliding menu of the home screen with Robolectric. It opens and closes the menu, and
 * folds and unfolds the settings panel. It checks that the push, dark-mode and big-font switches
 * change the stored settings, the installation's channel list and the screens that use them. Two
 * more tests cover no-image mode, which asks before switching on and depends on the network type,
 * and the recommended-apps screen, which loads a web page and hands downloads to a view intent.
 */
package com.zhihu.daily.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.parse.ParseInstallation;
import com.zhihu.daily.android.util.AppSettings;
import com.zhihu.daily.one.android.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

/** Job 14 (sliding-menu settings) and job 16 (recommended apps). */
public class MenuSettingsTest extends AppTestBase {

    @Test
    public void menuOpensAndSettingsApply() {
        MainActivity activity = home().get();
        View menuButton = activity.findViewById(R.id.show_sliding_menu);
        menuButton.performClick();
        assertTrue(activity.a.b.isMenuShowing());
        assertEquals("v1.0", ((TextView) activity.findViewById(R.id.version_name)).getText().toString());

        // The settings panel starts folded; its button unfolds it to its full height and folds it again.
        assertEquals(0, activity.settingItems.getHeight());
        activity.settingsButton.performClick();
        idle(500);
        assertTrue(activity.settingItems.getHeight() > 0);
        // Being non-zero is not enough: the unfolded panel must reach exactly the height the
        // activity recorded as settingItemsHeight.
        assertEquals(activity.settingItemsHeight, activity.settingItems.getHeight());
        activity.settingsButton.performClick();
        idle(500);
        assertEquals(0, activity.settingItems.getHeight());

        View push = activity.findViewById(R.id.push_notification_switch);
        // The push switch changes both the stored setting and whether "public" is among the
        // installation's channels; the second click turns both back on.
        push.performClick();
        assertFalse(AppSettings.isPushOpen(activity));
        assertFalse(((List<?>) ParseInstallation.getCurrentInstallation().get("channels")).contains("public"));
        push.performClick();
        assertTrue(AppSettings.isPushOpen(activity));
        assertTrue(((List<?>) ParseInstallation.getCurrentInstallation().get("channels")).contains("public"));

        // The colour is read from resources first so the list background can be compared by colour
        // value after the switch.
        int dark = activity.getResources().getColor(R.color.dark_mode);
        activity.findViewById(R.id.dark_mode_switch).performClick();
        assertEquals(dark, ((ColorDrawable) activity.findViewById(R.id.list).getBackground()).getColor());
        // The big-font switch gets no direct check here; its effect shows in the article page
        // below, as large-font.js and the "large" body class.
        activity.findViewById(R.id.big_font_mode_switch).performClick();
        menuButton.performClick();
        assertFalse(activity.a.b.isMenuShowing());

        // The article opened from the list carries both settings.
        NewsActivity news = openRow(activity, 1);
        waitUntil(() -> page(news) != null, 100);
        // The page text doubles as the failure message, so a failed check prints the whole page.
        assertTrue(page(news), page(news).contains("large-font.js") && page(news).contains("night.js"));
        assertTrue(page(news), page(news).contains("<body class=\"large night \">"));
        assertEquals(dark, ((ColorDrawable) news.findViewById(R.id.pull_refresh_webview).getBackground()).getColor());
    }

    @Test
    public void noImageModeAsksFirstAndHoldsBackTopImagesOffWifi() {
        // The pager builds its pages once the screen shows, so the mode is set before that.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity activity = controller.get();
        // The click only opens a confirmation dialog; the setting stays off until its positive
        // button is pressed.
        activity.findViewById(R.id.no_image_mode_switch).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(AppSettings.isNoImageModeOpen(activity));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(AppSettings.isNoImageModeOpen(activity));

        controller.start().postCreate(null).resume().visible();
        // With the mode on and no Wi-Fi network set, the pager's top stories get no images.
        assertTopImages(activity, false);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a connected Wi-Fi network reported, a fresh home screen shows top images even
        // though no-image mode is still on.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTopImages(home().get(), true);
    }

    @Test
    public void recommendedAppsLoadAndOpenDownloads() {
        MainActivity main = home().get();
        RecommendationActivity activity = open(main, R.id.menu_app_recommendation_view, RecommendationActivity.class).get();
        ShadowWebView shadow = shadowOf((WebView) activity.findViewById(R.id.recommendation_webview));
        assertEquals("https://app.example/api/2/promotion/android", shadow.getLastLoadedUrl());
        // The test calls the web view's download listener directly; the activity must answer with
        // a VIEW intent for the same URL.
        shadow.getDownloadListener().onDownloadStart("http://127.0.0.1/app.apk", "", "", "application/vnd.android.package-archive", 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/app.apk", view.getDataString());

        // The top bar's back button has to finish the screen.
        activity.findViewById(R.id.recommendation_topbar_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
