/*
 * Checks a story's share dialog end to end: which installed apps are listed and in what order,
 * what each kind of app receives, and that cancelling the wait for the story image sends nothing.
 * It installs two fake send-capable apps and opens a story from the home list. It then shares
 * twice, picking each app, and reads the intent the story page starts. Last it opens story 4011
 * and, before the server answers, picks an image taker and cancels the wait.
 */
package com.zhihu.daily.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zhihu.daily.one.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class ShareTest extends AppTestBase {

    @Test
    public void shareSendsToPickedApp() throws Exception {
        IntentFilter images = new IntentFilter(Intent.ACTION_SEND, "image/*");
        images.addDataType("text/plain");
        install("example.social", "Social", images);
        // Notes takes only text/plain, and its package puts it on the full-content list, as the
        // second pick below shows.
        install("com.evernote", "Notes", new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        NewsActivity news = openRow(home().get(), 2);
        // The shared subject, text and image all come from the loaded page, so nothing is clicked
        // until it is there.
        waitUntil(() -> page(news) != null, 50);

        news.findViewById(R.id.news_share).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter apps = dialog.getListView().getAdapter();
        assertEquals(2, apps.getCount());
        // image takers first, each app once
        assertEquals("Social", ((TextView) apps.getView(0, null, dialog.getListView()).findViewById(R.id.app_name)).getText());
        assertEquals("Notes", ((TextView) apps.getView(1, null, dialog.getListView()).findViewById(R.id.app_name)).getText());

        // an app outside the full-content list gets the title, link and the image
        shadowOf(dialog).clickOnItem(0);
        // For an image taker the send starts only once the image is ready, so the test waits
        // instead of reading the started activity at once.
        waitUntil(() -> shadowOf(news).peekNextStartedActivity() != null, 50);
        Intent sent = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("example.social", sent.getComponent().getPackageName());
        assertEquals(news.news.getTitle(), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The failure message is the text itself, so a mismatch shows what was actually sent.
        assertTrue(text, text.startsWith(news.news.getTitle()) && text.contains("/story/4044?utm_campaign=in_app_share"));
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // a full-content app gets the article text and no image
        news.findViewById(R.id.news_share).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(1);
        // Read with no wait, unlike the first pick: a full-content app gets no image, so its
        // intent is started within the click.
        sent = shadowOf(news).getNextStartedActivity();
        assertEquals("com.evernote", sent.getComponent().getPackageName());
        text = sent.getStringExtra(Intent.EXTRA_TEXT);
        // The article text must arrive with its HTML tags such as <p> removed, followed by the
        // story link.
        assertTrue(text, text.contains("快门帘幕") && !text.contains("<p>") && text.contains("/story/4044"));
        assertFalse(sent.hasExtra(Intent.EXTRA_STREAM));

        // cancelling the wait for an image not yet had shares nothing
        NewsActivity other = openStory(4011).get();
        // While the server has not answered, picking Social leaves a waiting dialog open, and
        // cancel() dismisses it before the image arrives.
        beforeServerAnswers(() -> {
            other.findViewById(R.id.news_share).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            ShadowDialog.getLatestDialog().cancel();
            idle(0);
            return null;
        });
        // The sleep and idle let the late server answer arrive and be handled; no started activity
        // afterwards shows the cancelled share stayed cancelled.
        Thread.sleep(500);
        idle(0);
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
