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
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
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
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowWebView;

public class ArticleTest extends AppTestBase {

    /** A link in a loaded article, chosen by a part of its address. */
    static String link(NewsActivity news, String part) {
        waitUntil(() -> page(news) != null, 50);
        Matcher m = Pattern.compile("href=\"([^\"]*" + part + "[^\"]*)\"").matcher(page(news));
        assertTrue(m.find());
        return m.group(1);
    }

    /** Lets "qaapp" links resolve to an installed app, as on a device where the Q&A app is present. */
    static void installQaApp() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName app = new ComponentName("example.qa", "example.qa.ViewActivity");
        pm.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("qaapp");
        pm.addIntentFilterForActivity(app, filter);
    }

    static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> main.dailyNewsList.size() > 0, 100);
        return main;
    }

    /** Opens the row at the given list position (0 is the header) and starts the recorded intent. */
    static NewsActivity open(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.list);
        list.performItemClick(null, position, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
    }

    static String page(NewsActivity news) {
        WebView web = (WebView) news.findViewById(R.id.pull_refresh_webview);
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void rowOpensArticle() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("key_dark_mode_open", true).putBoolean("key_big_font_mode_open", true).commit();
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        waitUntil(() -> main.dailyNewsList.size() > 0, 100);
        ListView list = (ListView) main.findViewById(R.id.list);
        TextView title = (TextView) list.getChildAt(2).findViewById(R.id.main_item_text);
        int unread = title.getCurrentTextColor();

        mainController.pause();
        list.performItemClick(null, 2, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
        assertEquals(4044, news.news.getId());
        waitUntil(() -> news.newsInfo != null, 100);
        String data = page(news);
        assertTrue(data, data.contains("这个回答") && data.contains("night.js") && data.contains("large-font.js"));
        // seeded 3; other tests may add comments
        assertTrue(Integer.parseInt(((TextView) news.findViewById(R.id.news_comment_count)).getText().toString()) >= 3);
        assertEquals("一台老式胶片相机是怎样完成一次曝光的", ((TextView) news.findViewById(R.id.news_title)).getText());
        assertTrue(((TextView) news.findViewById(R.id.news_image_source)).getText().toString().contains("陈光"));
        AsyncImageView image = (AsyncImageView) news.findViewById(R.id.news_image);
        waitUntil(() -> image.getImageView().getDrawable() != null, 100);

        mainController.resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        title = (TextView) list.getChildAt(2).findViewById(R.id.main_item_text);
        assertNotEquals(unread, title.getCurrentTextColor());

        // pulling the header down to its full height reloads the article
        View scroll = news.findViewById(R.id.scroll);
        WebView web = (WebView) news.findViewById(R.id.pull_refresh_webview);
        Object shown = shadowOf(web).getLastLoadDataWithBaseURL();
        drag(scroll, 10, 10 + 2000);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != shown, 50);

        // pushing up past the end opens the next story of the day
        drag(scroll, 600, 10);
        Intent next = shadowOf(news).getNextStartedActivity();
        assertTrue(news.isFinishing());
        NewsActivity nextNews = Robolectric.buildActivity(NewsActivity.class, next).setup().get();
        assertEquals(4043, nextNews.news.getId());

        // offline, a second visit still shows the copy cached by the first
        String base = System.getProperty("api.base.url");
        System.setProperty("api.base.url", "http://127.0.0.1:9/api/2/");
        try {
            NewsActivity again = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
            waitUntil(() -> page(again) != null, 50);
            assertTrue(page(again).contains("这个回答"));
        } finally {
            System.setProperty("api.base.url", base);
        }
    }

    @Test
    public void qaLinkOpensAppOrBrowser() {
        NewsActivity news = open(home(), 2);
        String url = link(news, "qa-site");
        assertEquals("http://www.qa-site.example/answer/30044", url);
        WebView web = (WebView) news.findViewById(R.id.pull_refresh_webview);
        // as on a device, starting an intent nothing answers throws
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        Intent browser = shadowOf(news).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(url, browser.getStringExtra("url"));
        assertTrue(browser.getStringExtra("news").contains("4044"));

        installQaApp();
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        Intent app = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertEquals("qaapp://answers/30044", app.getDataString());
    }

    @Test
    public void articleRules() {
        // by id alone (no list, no image yet): the header waits for the full story
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("newsId", 4041L);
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
        assertFalse(data, data.contains(".js"));
        // an empty body keeps the page shown
        news.showNews(new News(4041));
        assertSame(data, page(news));
        // without a list there is no next story
        news.onLoadMore();
        assertNull(shadowOf(news).getNextStartedActivity());
        assertFalse(news.isFinishing());
    }

    @Test
    public void linkRules() {
        installQaApp();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsWebViewClient client = new NewsWebViewClient(new News(1), activity);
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
        NewsActivity news = open(home(), 2);
        waitUntil(() -> page(news) != null, 50);
        Matcher m = Pattern.compile("<img src=\"([^\"]+)\"").matcher(page(news));
        assertTrue(m.find());
        String url = m.group(1);
        WebView web = (WebView) news.findViewById(R.id.pull_refresh_webview);
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        tap(web);
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(url, intent.getStringExtra("extra_image_url"));

        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        ImageFragment fragment = (ImageFragment) viewer.getSupportFragmentManager().findFragmentByTag("image_view_fragment");
        waitUntil(() -> fragment.drawable != null, 50);
        View progress = fragment.getView().findViewById(R.id.progress);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(100, ((android.widget.ProgressBar) progress).getProgress());

        // a tap hides the bar, another shows it, and 5 s later it hides again
        assertTrue(viewer.getSupportActionBar().isShowing());
        View image = ((AsyncImageView) fragment.getView().findViewById(R.id.image)).getImageView();
        tap(image);
        assertFalse(viewer.getSupportActionBar().isShowing());
        tap(image);
        assertTrue(viewer.getSupportActionBar().isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertFalse(viewer.getSupportActionBar().isShowing());

        shadowOf(viewer).clickMenuItem(R.id.menu_save);
        File saved = new File(Environment.getExternalStorageDirectory(), "Pictures/示例应用/4044.png");
        waitUntil(saved::exists, 50);
        assertNotNull(android.graphics.BitmapFactory.decodeFile(saved.getPath()));
    }

    /** A finger put down and lifted at once, then the double-tap wait. */
    static void tap(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }

    /** A finger put down at y, moved to y2 in several steps and lifted. */
    static void drag(View view, int y, int y2) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, y + (y2 - y) * i / 10, 0));
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 50, y2, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }
}
