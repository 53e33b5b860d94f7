package com.zhihu.daily.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.tencent.weibo.sdk.android.component.Authorize;
import com.zhihu.android.base.widget.AsyncImageView;
import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.android.auth.WeiboAuthHelper;
import com.zhihu.daily.android.model.User;
import com.zhihu.daily.android.server.ApiServer;
import com.zhihu.daily.one.android.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs a test against the API stand-in, started once and pointed at by the app, signed out. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Shared by every test class in the run, so the server starts at most once.
     */
    static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = new ApiServer().start();
            server.pointAppAtMe();
        }
    }

    /** The user manager outlives the test's application: clears its user as the app's logout does. */
    @Before
    public void signOut() {
        // Runs before every test, so each test begins signed out.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).clearUser();
    }

    /**
     * Background tasks run on real threads and hand their results to the main looper: idles it
     * (moving its clock by step ms each round) until the condition holds, for 10 s at most.
     */
    static void waitUntil(BooleanSupplier condition, long step) {
        // A 10 second limit on the wall clock, not on the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // Gives background threads real time to post their results before the looper runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(step);
        }
    }

    static void waitUntil(BooleanSupplier condition) {
        // A step of 0 runs the messages already due without moving the clock.
        waitUntil(condition, 0);
    }

    static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The app's tasks run one after another: waits until those queued so far have finished. */
    static void drainTasks() {
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs tasks in order, so this marker runs only after every task queued
        // earlier on it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitUntil(done::get, 100);
    }

    /** Runs start while the server answers nothing (its lock is held), then lets it answer. */
    static <T> T beforeServerAnswers(Supplier<T> start) {
        // The server takes this same lock before answering, so no reply can arrive while start
        // runs.
        synchronized (server) {
            return start.get();
        }
    }

    /** Starts the home screen as the launcher does and waits for the latest day's list. */
    static ActivityController<MainActivity> home() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The list fills in the background; setup alone does not wait for it.
        waitUntil(() -> home.get().dailyNewsList.size() > 0, 100);
        return home;
    }

    /** Clicks the view and starts the screen it asks for, which must be the given one. */
    static <T extends Activity> ActivityController<T> open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the click starts another screen or none.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Taps the home list's row at the position (0 is the header) and starts the article it asks for. */
    static NewsActivity openRow(MainActivity main, int position) {
        ((ListView) main.findViewById(R.id.list)).performItemClick(null, position, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
    }

    /** Opens a story by its id, as a notification or the favourites do, and waits for its extra info. */
    static ActivityController<NewsActivity> openStory(long id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("newsId", id);
        ActivityController<NewsActivity> news = Robolectric.buildActivity(NewsActivity.class, intent).setup();
        waitUntil(() -> news.get().newsInfo != null, 50);
        return news;
    }

    /** The page the article gave its WebView, or null. */
    static String page(NewsActivity news) {
        WebView web = news.findViewById(R.id.pull_refresh_webview);
        // The data of the most recent load only; null if the view never loaded data.
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** A link in the loaded article, chosen by a part of its address. */
    static String link(NewsActivity news, String part) {
        waitUntil(() -> page(news) != null, 50);
        // part is used as a regex fragment, so a character like '.' in it matches any character.
        Matcher m = Pattern.compile("href=\"([^\"]*" + part + "[^\"]*)\"").matcher(page(news));
        assertTrue(m.find());
        return m.group(1);
    }

    /** Signs in on the login screen with the service's stand-in ("sina" or "tencent"), as the user does. */
    static User signIn(LoginActivity login, String source) {
        // Any source other than "sina" clicks the Tencent button.
        login.findViewById(source.equals("sina") ? R.id.sina_weibo_login : R.id.tencent_weibo_login).performClick();
        if (source.equals("tencent")) {
            completeTencent(login);
        }
        waitUntil(login::isFinishing);
        return UserManager.getInstance(login).getUser();
    }

    /** Runs the Tencent Authorize stand-in the activity started and hands its result back. */
    static void completeTencent(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Checks that the result request is the SSO one before handing the result back.
        assertEquals(WeiboAuthHelper.REQUEST_CODE_SSO.intValue(), request.requestCode);
        Authorize authorize = Robolectric.buildActivity(Authorize.class, request.intent).setup().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(authorize).getResultCode(),
                shadowOf(authorize).getResultIntent());
    }

    /** Whether the view has finished loading and shows an image. */
    static boolean imageShown(AsyncImageView view) {
        return view.getBitmapWorkerTask() == null && view.getImageView().getVisibility() == View.VISIBLE
                && view.getImageView().getDrawable() != null;
    }

    /** Waits for each page of the top-story pager to finish loading, then checks it shows its image or none. */
    static void assertTopImages(MainActivity activity, boolean shown) {
        ViewGroup pager = activity.topStoriesPager;
        waitUntil(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (topImage(pager, i).getBitmapWorkerTask() != null) {
                    return false;
                }
            }
            // An empty pager keeps the wait going, so at least one page must appear.
            return pager.getChildCount() > 0;
        }, 100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(shown, imageShown(topImage(pager, i)));
        }
    }

    private static AsyncImageView topImage(ViewGroup pager, int i) {
        return pager.getChildAt(i).findViewById(R.id.topstory_image);
    }

    /** Shows the list's last row and tells its scroll listener the list came to rest. */
    static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        idle(0);
        // The scroll listener is called directly; setSelection does not report a scroll state.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Lets an app of the package answer the filter (its category default added). */
    static void install(String pkg, String label, IntentFilter filter) {
        ComponentName app = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app).nonLocalizedLabel = label;
        // Implicit starts match only filters with CATEGORY_DEFAULT, so without it the app would
        // not be offered.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** A finger put down and lifted at once, then the double-tap wait. */
    static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        // 400 ms is longer than the system double-tap timeout, so a later tap is not read as a
        // double tap.
        idle(400);
    }

    /** A finger put down at y, moved to y2 in several steps and lifted. */
    static void drag(View view, int y, int y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Integer steps: for y 100 and y2 300, step 5 is at 100 + 200 * 5 / 10 = 200.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 50, y + (y2 - y) * i / 10, 0));
            // About one frame per move, so the views can follow the drag.
            idle(16);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, 50, y2, 0));
        // Lets any fling or settling animation run out after the finger lifts.
        idle(500);
    }
}
