/*
 * Follows a story link from an article into the in-app browser and checks its controls. These are
 * the progress bar during a load, the title taken from the WebView, back and forward enabled from
 * the history, in-page links loading in the same view, refresh and the share dialog. Robolectric's
 * WebView loads nothing, so the test pushes history entries and calls the client's page callbacks
 * itself.
 */
package com.zhihu.daily.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zhihu.daily.one.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class BrowserTest extends AppTestBase {

    @Test
    public void linkOpensBrowser() {
        // Row 1 is the first story below the header.
        NewsActivity news = openRow(home().get(), 1);
        String url = link(news, "/story/");
        WebView newsWeb = (WebView) news.findViewById(R.id.pull_refresh_webview);
        shadowOf(newsWeb).getWebViewClient().shouldOverrideUrlLoading(newsWeb, url);
        Intent intent = shadowOf(news).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();

        WebView web = (WebView) browser.findViewById(R.id.browser_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        View back = browser.findViewById(R.id.browser_back);
        View forward = browser.findViewById(R.id.browser_forward);
        View progress = browser.findViewById(R.id.browser_progressbar);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // the WebView records and reports the page it loaded
        shadowOf(web).pushEntryToHistory(url);
        client.onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        client.onPageFinished(web, url);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(web.getTitle(), ((TextView) browser.findViewById(R.id.browser_title)).getText().toString());
        // With one history entry there is nothing to go back to.
        assertFalse(back.isEnabled());

        // a link in the page loads in the same view
        String url2 = url.replace("4032", "4031");
        assertTrue(client.shouldOverrideUrlLoading(web, url2));
        assertEquals(url2, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory(url2);
        client.onPageFinished(web, url2);
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());
        back.performClick();
        // The back click moves the shadow history, and onPageFinished is called again so the
        // browser updates its buttons.
        client.onPageFinished(web, url);
        assertFalse(back.isEnabled());
        assertTrue(forward.isEnabled());
        forward.performClick();
        client.onPageFinished(web, url2);
        assertTrue(back.isEnabled());
        // The title the WebView reports here equals the current URL.
        assertEquals(url2, web.getTitle());

        browser.findViewById(R.id.browser_refresh).performClick();
        // The refresh button causes exactly one reload.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        browser.findViewById(R.id.browser_share).performClick();
        // The share button opens a dialog whose list is filled by ShareAppAdapter.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter() instanceof ShareAppAdapter);
    }
}
