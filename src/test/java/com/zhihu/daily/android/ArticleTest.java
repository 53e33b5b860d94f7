/*
 * Exercises the article screen. It opens stories from a home-list row or by id, and checks the
 * header and page contents, pull-to-reload, push-to-next, and the cached copy shown on a second
 * visit. It also checks how in-page links are routed, either to an installed app for the Q&A site
 * or to the in-app browser. Finally it taps an image into the viewer and tests its auto-hiding bar
 * and saving. Views are driven through Robolectric shadows, and background results are awaited
 * with the base class's polling helpers.
 */
package com.zhihu.daily.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zhihu.android.base.widget.AsyncImageView;
import com.zhihu.daily.one.android.R;

import com.zhihu.daily.android.model.News;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class ArticleTest extends AppTestBase {

    @Test
    public void rowOpensArticle() {
        ActivityController<MainActivity> mainController = home();
        MainActivity main = mainController.get();
        ListView list = (ListView) main.findViewById(R.id.list);
        // Row 2 is read before the visit (row 0 is the header), so its unread text colour can be
        // compared afterwards.
        TextView title = (TextView) list.getChildAt(2).findViewById(R.id.main_item_text);
        int unread = title.getCurrentTextColor();

        // Home is paused while the article is open, and the resume below is what should redraw the
        // row in its read colour.
        mainController.pause();
        NewsActivity news = openRow(main, 2);
        // Row 2 holds story 4044 in the server's latest-day list.
        assertEquals(4044, news.news.getId());
        waitUntil(() -> news.newsInfo != null, 100);
        assertTrue(page(news).contains("这个回答"));
        // its 3 seeded comments (no test comments on it)
        assertEquals("3", ((TextView) news.findViewById(R.id.news_comment_count)).getText().toString());
        assertEquals("一台老式胶片相机是怎样完成一次曝光的", ((TextView) news.findViewById(R.id.news_title)).getText());
        assertTrue(((TextView) news.findViewById(R.id.news_image_source)).getText().toString().contains("陈光"));
        waitUntil(() -> imageShown(news.findViewById(R.id.news_image)), 100);

        mainController.resume();
        idle(0);
        title = (TextView) list.getChildAt(2).findViewById(R.id.main_item_text);
        // A different colour shows the story is now marked as read.
        assertNotEquals(unread, title.getCurrentTextColor());

        // pulling the header down to its full height reloads the article
        View scroll = news.findViewById(R.id.scroll);
        WebView web = (WebView) news.findViewById(R.id.pull_refresh_webview);
        // The last loaded page object is kept, so identity comparisons tell whether any reload
        // happened.
        Object shown = shadowOf(web).getLastLoadDataWithBaseURL();
        // a short pull and a short push follow the finger: no reload, no next story
        drag(scroll, 10, 10 + 100);
        // A 20-pixel push from y=600 stays short of the distance that opens the next story.
        drag(scroll, 600, 600 - 20);
        // Draining and idling first lets any reload the drags might have queued land before
        // assertSame runs.
        drainTasks();
        idle(0);
        assertSame(shown, shadowOf(web).getLastLoadDataWithBaseURL());
        assertFalse(news.isFinishing());
        // A 2000-pixel pull goes past the header's full height, which triggers the reload the wait
        // below detects.
        drag(scroll, 10, 10 + 2000);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != shown, 50);

        // pushing up past the end opens the next story of the day
        drag(scroll, 600, 10);
        // The article starts the next story and finishes itself, so the test builds the started
        // intent itself.
        Intent next = shadowOf(news).getNextStartedActivity();
        assertTrue(news.isFinishing());
        NewsActivity nextNews = Robolectric.buildActivity(NewsActivity.class, next).setup().get();
        // The story after 4044 in the day's list is 4043.
        assertEquals(4043, nextNews.news.getId());
        // Drained so that this load finishes before the server is held for the cached-copy check.
        drainTasks();

        // a second visit shows the copy cached by the first before the server answers
        beforeServerAnswers(() -> {
            NewsActivity again = Robolectric.buildActivity(NewsActivity.class, news.getIntent()).setup().get();
            waitUntil(() -> page(again) != null, 50);
            return again;
        });
        // Once the lock is released, the held request completes and is drained so it cannot spill
        // into the next test.
        drainTasks();
    }

    @Test
    public void qaLinkWithoutAppOpensBrowser() {
        NewsActivity news = openRow(home().get(), 2);
        String url = link(news, "qa-site");
        // The article's Q&A-site link is found by its host and is an answer page.
        assertEquals("http://www.qa-site.example/answer/30044", url);
        WebView web = (WebView) news.findViewById(R.id.pull_refresh_webview);
        // as on a device, starting an intent nothing answers throws
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        // True means the client handled the URL itself. With no app installed for the site and
        // activity checking on, it routes to BrowserActivity, which carries both the URL and the
        // story.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        Intent browser = shadowOf(news).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(url, browser.getStringExtra("url"));
        assertTrue(browser.getStringExtra("news").contains("4044"));
    }

    @Test
    public void articleRules() {
        // by id alone (no list, no image yet): the header waits for the full story
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("newsId", 4041L);
        // The activity is only created, not started, so the header is checked before any story
        // data arrives.
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class, intent).create();
        NewsActivity news = controller.get();
        View top = news.findViewById(R.id.news_top_layout);
        assertEquals(View.GONE, top.getVisibility());
        controller.start().resume().visible();
        waitUntil(() -> page(news) != null, 50);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals("瞎扯 · 如何正确地吐槽", ((TextView) news.findViewById(R.id.news_title)).getText().toString());
        // settings off: no night or large-font script
        String data = page(news);
        // Any .js reference in the page would mean a night or large-font script was added.
        assertFalse(data, data.contains(".js"));
        // an empty body keeps the page shown
        news.showNews(new News(4041));
        // assertSame shows the WebView received no new data at all.
        assertSame(data, page(news));
        // without a list there is no next story
        news.onLoadMore();
        assertNull(shadowOf(news).getNextStartedActivity());
        assertFalse(news.isFinishing());
    }

    @Test
    public void linkRules() {
        // An app labelled QA is installed for the qaapp scheme and activity checking is on, so
        // every mapped URL must resolve to that app or the start would throw.
        IntentFilter qaApp = new IntentFilter(Intent.ACTION_VIEW);
        qaApp.addDataScheme("qaapp");
        install("example.qa", "QA", qaApp);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsWebViewClient client = new NewsWebViewClient(new News(1), activity);
        // Each pair is a page address and the expected app URI, or null for the browser. The host
        // match ignores case, and an answer inside a question maps to the answer id. Roundtable
        // pages, a bare question path, the host without www and other hosts all fall back to the
        // browser.
        String[][] cases = {
                {"http://WWW.QA-SITE.EXAMPLE/people/ann", "qaapp://people/ann"},
                {"http://www.qa-site.example/question/7/answer/8", "qaapp://answers/8"},
                {"http://www.qa-site.example/collection/9", "qaapp://collections/9"},
                {"http://www.qa-site.example/question/7", "qaapp://questions/7"},
                {"http://www.qa-site.example/topic/5", "qaapp://topics/5"},
                {"http://www.qa-site.example/roundtable/5", null},
                {"http://www.qa-site.example/question", null},
                {"http://qa-site.example/question/7", null},
                {"http://example.org/question/7", null},
        };
        for (String[] c : cases) {
            // Every link is handled in-app, whichever way it is routed.
            assertTrue(client.shouldOverrideUrlLoading(null, c[0]));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (c[1] == null) {
                assertEquals(c[0], BrowserActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(c[0], intent.getStringExtra("url"));
            } else {
                assertEquals(c[0], c[1], intent.getDataString());
            }
        }
    }

    @Test
    public void imageTapOpensViewer() {
        NewsActivity news = openRow(home().get(), 2);
        waitUntil(() -> page(news) != null, 50);
        // The first img src in the page becomes the image that the simulated tap lands on.
        Matcher m = Pattern.compile("<img src=\"([^\"]+)\"").matcher(page(news));
        assertTrue(m.find());
        String url = m.group(1);
        WebView web = (WebView) news.findViewById(R.id.pull_refresh_webview);
        // The shadow WebView reports whatever hit result is set, so setting the image type and URL
        // makes the tap hit that image.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        tap(web);
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(url, intent.getStringExtra("extra_image_url"));

        // a viewer restored after rotation shows the image too
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().recreate().get();
        ImageFragment fragment = (ImageFragment) viewer.getSupportFragmentManager().findFragmentByTag("image_view_fragment");
        waitUntil(() -> fragment.drawable != null, 50);
        View progress = fragment.getView().findViewById(R.id.progress);
        assertEquals(View.GONE, progress.getVisibility());
        // Once loaded, the progress bar is hidden and stands at 100.
        assertEquals(100, ((android.widget.ProgressBar) progress).getProgress());

        // a tap hides the bar, another shows it, and 5 s later it hides again
        assertTrue(viewer.getSupportActionBar().isShowing());
        View image = ((AsyncImageView) fragment.getView().findViewById(R.id.image)).getImageView();
        tap(image);
        assertFalse(viewer.getSupportActionBar().isShowing());
        tap(image);
        assertTrue(viewer.getSupportActionBar().isShowing());
        // Five seconds of looper time is enough for the delayed hide of the bar.
        idle(5000);
        assertFalse(viewer.getSupportActionBar().isShowing());

        shadowOf(viewer).clickMenuItem(R.id.menu_save);
        // The saved file sits under the external Pictures directory, in a folder named after the
        // app, and is named after story id 4044.
        File saved = new File(Environment.getExternalStorageDirectory(), "Pictures/" + viewer.getString(R.string.app_name) + "/4044.png");
        waitUntil(saved::exists, 50);
        assertNotNull(android.graphics.BitmapFactory.decodeFile(saved.getPath()));
        // then the saved file is handed to the media scanner
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(scan ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(scan.getAction()) && saved.getPath().equals(scan.getData().getPath())), 50);
    }
}
