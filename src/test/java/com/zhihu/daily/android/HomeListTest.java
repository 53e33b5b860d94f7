package com.zhihu.daily.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.google.api.client.http.HttpTransport;
import com.parse.ParseInstallation;
import com.zhihu.android.base.bitmap.transform.RoundedCornerTransformation;
import com.zhihu.daily.android.api.GetNewsListRequest;
import com.zhihu.daily.android.api.LoginRequest;
import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.android.exception.ApiException;
import com.zhihu.daily.android.model.News;
import com.zhihu.daily.android.model.WeiboAuthorization;
import com.zhihu.daily.android.network.DelegateFactory;
import com.zhihu.daily.android.network.LifecycleDelegate;
import com.zhihu.daily.one.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/** Jobs 1, 2, 3 and 18: the home list, its top stories and the response cache. */
public class HomeListTest extends AppTestBase {
    // titles of the latest day's top stories 4045, 4044, 4043
    private static final String[] TOP = {"为什么雨后的空气闻起来特别清新？", "一台老式胶片相机是怎样完成一次曝光的",
            "城市里的流浪猫，冬天都躲到了哪里"};

    @Test
    public void startSetsUpAppAndFillsHome() {
        Application app = RuntimeEnvironment.getApplication();
        UserManager users = UserManager.getInstance(app);
        // Filled by the log handler, which may run on a network thread, hence a copy-on-write
        // list.
        List<String> requests = new CopyOnWriteArrayList<>();
        // Added to the shared HttpTransport logger and removed in finally, so later tests stop
        // recording.
        Handler log = logRequests(requests);
        try {
            // signed in through a real login request, so the start refreshes the account
            Bundle sina = new Bundle();
            sina.putString("uid", "home-list");
            sina.putString("access_token", "sso");
            sina.putString("refresh_token", "r");
            sina.putString("expires_in", "3600");
            // The login goes through the app's HTTP client, so a user with a server-given account
            // is saved before the start.
            users.saveUser(DelegateFactory.create(app)
                    .execute(new LoginRequest(WeiboAuthorization.readFromBundleOfSinaWeibo(sina))).getContent());

            // Stopped short of visible(), so the splash can be checked before its frames run.
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
                    .create().start().postCreate(null).resume();
            MainActivity activity = controller.get();
            // At first start both channels are subscribed: the empty-named one and "public".
            assertEquals(Arrays.asList("", "public"), ParseInstallation.getCurrentInstallation().get("channels"));
            // the splash covers the screen until its animation has run (its frames run as the screen shows)
            View splash = activity.getSupportFragmentManager().findFragmentByTag("splash_fragment").getView();
            // The splash is attached to android.R.id.content, so it covers the whole screen.
            assertEquals(android.R.id.content, ((View) splash.getParent()).getId());
            // Main-looper time before visible(), since the splash must last at least 2000 ms of
            // it.
            long shown = SystemClock.uptimeMillis();
            controller.visible();
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("splash_fragment"));
            assertTrue(SystemClock.uptimeMillis() - shown >= 2000);

            // the latest day's rows under its header "today" with its date
            waitUntil(() -> activity.dailyNewsList.size() > 0, 100);
            ListView list = (ListView) activity.findViewById(R.id.list);
            List<String> rows = texts(list, R.id.main_item_text);
            assertEquals(Arrays.asList(TOP[0], TOP[1]), rows.subList(0, 2));
            // Child 0 is the pager header and child 1 is the first row.
            View header = list.getChildAt(1); // the first row, under the pager, shows its day's header
            assertEquals(View.VISIBLE, header.findViewById(R.id.left_label).getVisibility());
            assertEquals("6月4日 星期二", ((TextView) header.findViewById(R.id.right_label)).getText().toString());

            // three top stories in the pager (and its dots); the shown page has its title and image
            assertEquals(3, activity.topStoriesPager.getAdapter().getCount());
            // Whichever page shows when checked; TOP is indexed by page.
            int page = activity.topStoriesPager.getCurrentItem();
            assertTrue(texts(activity.topStoriesPager, R.id.topstory_title).contains(TOP[page]));
            assertTopImages(activity, true);
            // the rows' rounded thumbnails keep the image's own height
            Bitmap wide = new RoundedCornerTransformation(2f, 2f).transform(Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888));
            assertEquals(4, wide.getHeight());

            // the version check and the account refresh
            waitUntil(() -> requests.stream().anyMatch(r -> r.startsWith("GET") && r.contains("/account")), 100);
            assertTrue(requests.stream().anyMatch(r -> r.contains("/version/android/1.0")));

            // push channels are subscribed at the first start only: switched off, they stay off
            ((TextView) activity.findViewById(R.id.push_notification_switch)).performClick();
            app.onCreate();
            assertEquals(Arrays.asList(""), ParseInstallation.getCurrentInstallation().get("channels"));
        } catch (ApiException e) {
            // ApiException is checked, so a failed login fails the test with its cause.
            throw new AssertionError(e);
        } finally {
            Logger.getLogger(HttpTransport.class.getName()).removeHandler(log);
            // A null level makes the logger inherit its parent's level again.
            Logger.getLogger(HttpTransport.class.getName()).setLevel(null);
        }
    }

    @Test
    public void endOfListAppendsPreviousDayAndPullReloads() {
        MainActivity activity = home().get();
        waitUntil(() -> activity.dailyNewsList.size() == 2, 100);
        ListView list = (ListView) activity.findViewById(R.id.list);
        NewsListAdapter adapter = adapter(list);
        // The two loaded days give 9 rows.
        assertEquals(9, adapter.getCount());

        scrollToEnd(list);
        // The end of the list loads the previous day as the third.
        waitUntil(() -> activity.dailyNewsList.size() == 3, 100);
        // 20240602's four stories at the end, under their own header
        assertEquals(13, adapter.getCount());
        // Position 9, just after the first 9 rows, is story 4024.
        assertEquals(4024, adapter.getNews(9).getId());
        // Scrolled to the last row so its view is laid out for the text lookup.
        list.setSelection(list.getCount() - 1);
        idle(0);
        assertTrue(texts(list, R.id.main_item_text).contains("小事 · 搬家时最难打包的东西"));
        View header = adapter.getHeaderView(9, null, list);
        // Only the latest day's header shows the left label.
        assertEquals(View.GONE, header.findViewById(R.id.left_label).getVisibility());
        assertEquals("6月2日 星期日", ((TextView) header.findViewById(R.id.right_label)).getText().toString());

        // back at the top, a pull past the header's full height reloads the latest day
        list.setSelection(0);
        idle(0);
        // From y 100 to 1700 is a 1600 px pull, past the header's full height.
        drag(list, 100, 1700);
        waitUntil(() -> activity.dailyNewsList.size() == 2, 100);
        // The reload drops the older day, leaving 2 days and 9 rows.
        assertEquals("20240604", activity.dailyNewsList.get(0).getDate());
        assertEquals(9, adapter.getCount());

        // at the end again, the network copy of 20240602 takes the place of its cached copy
        drainTasks();
        scrollToEnd(list);
        drainTasks();
        idle(0);
        // Still 3 days and 13 rows: the network copy replaced the cached one instead of being
        // added.
        assertEquals(3, activity.dailyNewsList.size());
        assertEquals(13, adapter.getCount());
    }

    @Test
    public void topStoriesAdvanceEveryFiveSecondsAndOpenOnTap() {
        MainActivity activity = home().get();
        // just after a turn of the carousel
        int first = activity.topStoriesPager.getCurrentItem();
        // Waits for a turn so the 5 s count starts from a known point.
        waitUntil(() -> activity.topStoriesPager.getCurrentItem() != first, 100);
        int page = activity.topStoriesPager.getCurrentItem();
        // 4000 ms after the turn the page has not moved.
        idle(4000);
        assertEquals(page, activity.topStoriesPager.getCurrentItem());
        // At 5100 ms it has moved once, wrapping from the last of 3 pages to the first.
        idle(1100);
        assertEquals((page + 1) % 3, activity.topStoriesPager.getCurrentItem());

        page = activity.topStoriesPager.getCurrentItem();
        tap(activity.topStoriesPager);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        // Top stories are 4045, 4044 and 4043 in page order, so page p opens story 4045 - p.
        assertTrue(intent.getStringExtra("news").contains("\"id\":" + (4045 - page)));

        // a day whose top-story list is empty: the carousel turns nothing and keeps going
        activity.dailyNewsList.get(0).set("top_stories", new ArrayList<News>());
        // 10100 ms is two turns' worth, with no change of page.
        idle(10100);
        assertEquals(page, activity.topStoriesPager.getCurrentItem());
    }

    @Test
    public void secondStartShowsCachedDayBeforeNetworkReply() {
        ActivityController<MainActivity> first = home();
        waitUntil(() -> first.get().dailyNewsList.size() == 2, 100);
        // The first screen is torn down and its work drained, so the second start finds the cache
        // complete.
        first.pause().stop().destroy();
        drainTasks();

        MainActivity activity = beforeServerAnswers(() -> {
            MainActivity second = home().get();
            assertEquals("20240604", second.dailyNewsList.get(0).getDate());
            assertEquals(TOP[0], texts(second.findViewById(R.id.list), R.id.main_item_text).get(0));
            // Still loading: the rows shown came before the network reply.
            assertTrue(second.isLoading);
            return second;
        });
        waitUntil(() -> activity.dailyNewsList.size() == 2, 100);
    }

    @Test
    public void errorStatusBecomesApiExceptionWithServerMessage() {
        LifecycleDelegate api = DelegateFactory.create(RuntimeEnvironment.getApplication());
        // "someday" is not a date, so the server answers with an error status.
        GetNewsListRequest bad = new GetNewsListRequest(false, "someday");
        List<Object> cached = new ArrayList<>();
        try {
            api.requestWithCache(bad, cached::add);
            fail();
        } catch (ApiException e) {
            assertEquals("bad date: someday", e.getMessage());
            // The message comes from the server and is meant to be shown.
            assertTrue(e.shouldShowMessage());
        }
        // nothing is cached for it, and an answered request is cached under its own path only
        assertTrue(cached.isEmpty());
        // A failed request leaves no cache entry.
        assertFalse(api.hasCache(bad));
        try {
            api.requestWithCache(new GetNewsListRequest(false, "20240602"), cached::add);
        } catch (ApiException e) {
            throw new AssertionError(e);
        }
        assertTrue(api.hasCache(new GetNewsListRequest(false, "20240602")));
        // Entries are kept by path, so another date is not a hit.
        assertFalse(api.hasCache(new GetNewsListRequest(false, "20240603")));
        // a cache hit leaves no file open
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) {
            assertTrue(api.readCache(new GetNewsListRequest(false, "20240602"), cached::add));
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 10);
    }

    private static NewsListAdapter adapter(ListView list) {
        // the list's header view wraps the sticky list's section wrapper, which wraps the app's adapter
        return (NewsListAdapter) ((WrapperListAdapter) ((HeaderViewListAdapter) list.getAdapter())
                .getWrappedAdapter()).getWrappedAdapter();
    }

    /** Texts of the views with the given id under root, in layout order. */
    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        // A matching root adds its own text only, and its children are not searched.
        if (root.getId() == id) {
            texts.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return texts;
    }

    /** Records "METHOD url" of each request the app's HTTP client sends. */
    private static Handler logRequests(List<String> requests) {
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                // The HTTP client logs a request as a message whose first line says REQUEST and
                // whose second is "METHOD url".
                String[] lines = record.getMessage().split("\n");
                if (lines.length > 1 && lines[0].contains("REQUEST")) {
                    requests.add(lines[1].trim());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger logger = Logger.getLogger(HttpTransport.class.getName());
        // The client logs requests at CONFIG, and the caller's finally resets the level.
        logger.setLevel(Level.CONFIG);
        logger.addHandler(handler);
        return handler;
    }
}
