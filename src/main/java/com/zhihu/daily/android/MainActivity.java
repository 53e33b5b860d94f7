/*
 * Runs the home screen: a pull-to-refresh list of daily news with a top-story pager in its header,
 * plus a sliding menu with account entry, settings switches and offline download. NewsListTask
 * loads days, with "true" for a refresh and "false" for the next page. Results come back through
 * handleEvent to showDailyNews, which rebuilds dailyNewsList and hands it to both adapters. Scroll
 * callbacks decide when to page and which menu-button image to show, while pull callbacks drive
 * the arc progress and the delayed message 1 on uiHandler. Offline download state lives in
 * offlineTotal, offlineDone and isOfflining, and the static start, progress and finish helpers
 * update it.
 */
package com.zhihu.daily.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;
import com.zhihu.android.base.image.loader.ImageLoader;
import com.zhihu.android.base.bitmap.cache.ImageRequest;
import com.zhihu.android.base.image.process.ImageSize;
import com.zhihu.android.base.util.DisplayUtils;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.android.base.version.VersionException;
import com.zhihu.android.base.version.VersionUtils;
import com.zhihu.android.base.widget.AsyncImageView;
import com.zhihu.daily.android.analytics.Analytics;
import com.zhihu.daily.android.auth.UserManager;
import com.zhihu.daily.android.model.DailyNews;
import com.zhihu.daily.android.model.News;
import com.zhihu.daily.android.model.User;
import com.zhihu.daily.android.support.ServiceHolder;
import com.zhihu.daily.android.util.AppSettings;
import com.zhihu.daily.android.widget.ArcProgress;
import com.zhihu.daily.android.widget.ListPullListener;
import com.zhihu.daily.android.widget.PullHeaderListView;
import com.zhihu.daily.android.widget.PullOffsetListener;
import com.zhihu.daily.one.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.holoeverywhere.widget.Switch;

@SuppressLint({ "HandlerLeak", "SetJavaScriptEnabled" })
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MainActivity extends SlidingBaseActivity implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullOffsetListener, ListPullListener {
    // Handler for message 1. onResume queues that message and onPause cancels it. A pull also
    // cancels it, and it is queued again five seconds after the pull returns to zero.
    final CarouselHandler uiHandler = new CarouselHandler(this);
    // Days shown in the list, in the order showDailyNews keeps them; the list is handed to
    // listAdapter after every change.
    List<DailyNews> dailyNewsList;

    ArcProgress progressArc;

    private PullHeaderListView listView;

    /*
     * Sliding Menu
     */
    private AsyncImageView avatarImage;
    private View userButton;
    private TextView userNameText;
    private TextView versionText;
    View settingItems;
    View menuArrow;
    View settingsButton;
    private Switch pushSwitch;
    private Switch darkModeSwitch;
    private Switch noImageSwitch;
    private Switch bigFontSwitch;

    TextView offlineStatusText;
    ImageView offlineCancelIcon;
    View offlineButton;
    private View favView;
    private View recommendView;

    WebView downloadWebView;

    // Date of the last day passed to showDailyNews, or an empty string when that day or its date
    // was null.
    String currentDate;

    private ImageButton menuButton;

    // Set once a bottom-of-list page load has been requested and cleared when the list leaves the
    // bottom, so one arrival at the bottom asks for at most one page.
    private boolean loadTriggered;

    ProgressBar progressBar;

    private TopStoryPagerAdapter topStoriesAdapter;
    ViewPager topStoriesPager;

    private TopStoriesPagerContainer topStoriesContainer;
    private NewsListAdapter listAdapter;
    // offlineDone is reset by startOffline; offlineTotal is the divisor in updateOfflineProgress,
    // so a percentage appears only once the total is non-zero.
    int offlineTotal;
    int offlineDone;
    int settingItemsHeight;
    boolean isOfflining;

    boolean isLoading;

    private ImageRequest imageRequest;
    private ImageLoader avatarLoader;
    private PageIndicator pageIndicator;

    GestureDetector gestureDetector;
    // First visible list index seen by onScroll; it rises above 0 once the header scrolls out, and
    // both onScroll and refreshTheme use it to choose the menu-button image.
    private int firstVisiblePosition;
    // True when the last adapter item is on screen, as computed in onScroll.
    private boolean atListBottom;
    private int listPosition;

    @Override
    public final void onPullOffset(int offset) {
    }

    @Override
    public final void onPullProgress(int progress) {
        progressArc.setProgress(progress);
        // A positive progress means the header is being pulled, so any pending message 1 is
        // cancelled. At zero, the message is queued again with a 5000 ms delay unless one is
        // already waiting.
        if (progress > 0) {
            if (uiHandler.hasMessages(1)) {
                uiHandler.removeMessages(1);
            }
        } else {
            if (!uiHandler.hasMessages(1)) {
                uiHandler.sendEmptyMessageDelayed(1, 5000L);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        com.b.a.d.a(this);

        // Create the Weixin API client
        if (ServiceHolder.weixinApi == null) {
            ServiceHolder.weixinApi = com.tencent.a.b.a.m.a(this, "YOUR_WEIXIN_APP_ID");
        }

        // Register app with the Weixin API
        ServiceHolder.weixinApi.a("YOUR_WEIXIN_APP_ID");

        // The theme is set before setContentView so that the inflated views use it.
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_main);

        /*
         * Init Sliding Menu
         */
        setBehindContentView(getLayoutInflater().inflate(R.layout.activity_main_sliding_menu, null));

        // An empty date and an empty list mean no day has been shown yet.
        currentDate = "";
        dailyNewsList = new ArrayList<>();
        imageRequest = new ImageRequest(this, "image/content");
        imageRequest.diskCacheSize = 104857600; // 100MB
        menuButton = (ImageButton) findViewById(R.id.show_sliding_menu);
        menuButton.setOnClickListener(new MenuClickListener(this));
        listAdapter = new NewsListAdapter(this);
        listView = (PullHeaderListView) findViewById(R.id.list);
        gestureDetector = new GestureDetector(this, new TopStoryGestureListener(this));
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_main_header, null);

        topStoriesContainer = (TopStoriesPagerContainer) headerView
                .findViewById(R.id.topstories_pager_container);
        topStoriesPager = topStoriesContainer.getViewPager();
        topStoriesAdapter = new TopStoryPagerAdapter(this);
        topStoriesPager.setAdapter(topStoriesAdapter);
        // The page limit is fixed at the adapter's count at this moment; later changes to its
        // items leave the limit unchanged.
        topStoriesPager.setOffscreenPageLimit(topStoriesAdapter.getCount());
        topStoriesPager.setPageMargin(0);
        topStoriesPager.setClipChildren(false);
        topStoriesPager.setOnTouchListener(new MainTouchListener(this));
        pageIndicator = (CirclePageIndicator) headerView
                .findViewById(R.id.indicator);
        pageIndicator.setViewPager(this.topStoriesPager);

        progressArc = (ArcProgress) headerView.findViewById(R.id.progress);

        progressBar = (ProgressBar) headerView.findViewById(R.id.progressBar);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The header height range runs from five eighths of the screen width up to the full width;
        // a 1080-pixel-wide screen gives 675 to 1080.
        float height = displaymetrics.widthPixels * 5.0f / 8; // 高宽比
        listView.setHeightRange((int) height, displaymetrics.widthPixels);
        listView.addHeaderView(headerView);
        listView.setOnPullListener(this);
        listView.setOnScrollListener(this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(this);
        listView.setSelection(listPosition);
        listView.setDrawingListUnderStickyHeader(true);

        // This web view uses the app cache directory, with file access and JavaScript enabled;
        // CacheWebViewClient receives its page events.
        downloadWebView = (WebView) findViewById(R.id.webview_download);
        downloadWebView.setWebViewClient(new CacheWebViewClient(this));

        downloadWebView.getSettings().setAppCacheEnabled(true);
        String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
        downloadWebView.getSettings().setAppCachePath(appCachePath);
        downloadWebView.getSettings().setAllowFileAccess(true);
        downloadWebView.getSettings().setJavaScriptEnabled(true);

        User user = UserManager.getInstance(this).getUser();
        avatarImage = (AsyncImageView) findViewById(R.id.menu_avatar_image);

        avatarImage.setLoadingImage(R.drawable.menu_avatar);
        userButton = findViewById(R.id.user_button);
        userButton.setOnClickListener(new UserEntryClickListener(this));

        userNameText = (TextView) findViewById(R.id.menu_user_name);
        // The login prompt is the default name, replaced only when a user is signed in.
        userNameText.setText(R.string.weibo_login);

        if (user != null) {
            userNameText.setText(user.getName());
        }

        settingItems = findViewById(R.id.setting_items);
        settingItems.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this));
        menuArrow = findViewById(R.id.menu_arrow);
        settingsButton = findViewById(R.id.settings_button);
        settingsButton.setOnClickListener(new HeaderToggleClickListener(this));
        pushSwitch = (Switch) findViewById(R.id.push_notification_switch);
        // Each switch gets its stored AppSettings value before its listener is attached, so
        // setting the initial state does not fire the listener.
        pushSwitch.setChecked(AppSettings.isPushOpen(this));
        pushSwitch.setOnCheckedChangeListener(new PushSwitchListener(this));
        darkModeSwitch = (Switch) findViewById(R.id.dark_mode_switch);
        darkModeSwitch.setChecked(AppSettings.isDarkModeOpen(this));
        darkModeSwitch.setOnCheckedChangeListener(new DarkModeSwitchListener(this));
        noImageSwitch = (Switch) findViewById(R.id.no_image_mode_switch);
        noImageSwitch.setChecked(AppSettings.isNoImageModeOpen(this));
        noImageSwitch.setOnCheckedChangeListener(new NoImageModeSwitchListener(this));
        bigFontSwitch = (Switch) findViewById(R.id.big_font_mode_switch);
        bigFontSwitch.setChecked(AppSettings.isBigFontModeOpen(this));
        bigFontSwitch.setOnCheckedChangeListener(new BigFontModeListener(this));

        offlineStatusText = (TextView) findViewById(R.id.offline_status);
        offlineCancelIcon = (ImageView) findViewById(R.id.menu_cancel);
        offlineButton = findViewById(R.id.offline_button);
        offlineButton.setOnClickListener(new OfflineClickListener(this));

        favView = findViewById(R.id.menu_fav_view);
        favView.setOnClickListener(new FavoritesEntryClickListener(this));

        recommendView = findViewById(R.id.menu_app_recommendation_view);
        recommendView.setOnClickListener(new RecommendationClickListener(this));

        versionText = (TextView) findViewById(R.id.version_name);
        try {
            // If the version lookup fails, the error is only logged and the text keeps its layout
            // value.
            versionText.setText("v" + VersionUtils.getVersionName(this));
        } catch (VersionException e) {
            Logger.log(e);
        }

        // Day or dark colors are applied before the first load starts.
        refreshTheme();

        // "true" asks for a refresh, the same request onRefresh makes; paging at the list bottom
        // sends "false".
        new NewsListTask(this).execute(new String[]{"true"});
        UserManager.getInstance(this).getUser();

        boolean showSplash = true;
        Bundle bundle = getIntent().getExtras();

        // A launch that carries a newsId opens that story in NewsActivity at once and skips the
        // splash.
        if (bundle != null && bundle.containsKey("newsId")) {
            Long newsId = bundle.getLong("newsId");
            if (newsId != null) {
                Intent intent = new Intent(this, NewsActivity.class);
                intent.putExtra("newsId", newsId);
                startActivity(intent);
                showSplash = false;
            }
        }
        if (showSplash) {
            // The splash is looked up by tag first, so a re-created activity whose fragment
            // manager already holds one does not add a second.
            FragmentManager fm = getSupportFragmentManager();
            SplashFragment splashFragment = (SplashFragment) fm
                    .findFragmentByTag("splash_fragment");
            if (splashFragment == null) {
                FragmentTransaction ft = fm.beginTransaction();
                splashFragment = (SplashFragment) Fragment.instantiate
                        (this, SplashFragment.class.getName());
                ft.add(android.R.id.content, splashFragment, "splash_fragment");
                ft.commit();
            }
        }

        try {
            // RequestTask receives the version name; if the name cannot be read, the error is
            // logged and the task is not started.
            new RequestTask(this).execute(new String[]{VersionUtils.getVersionName(this)});
        } catch (VersionException e) {
            Logger.log(e);
        }

        new UserInfoTask(this).execute();
    }

    // Reapplies the list background, the divider and the menu-button image for the current mode,
    // then notifies both adapters so they redraw.
    final void refreshTheme() {
        if (AppSettings.isDarkModeOpen(this)) {
            // list
            listView.setBackgroundResource(R.color.dark_mode);
            listView.setDivider(getResources().getDrawable(R.drawable.main_list_divider_dark));

            // At firstVisiblePosition 0 the button keeps its current image.
            if (firstVisiblePosition > 0) {
                menuButton.setImageResource(R.drawable.btn_dark_home_menu_drak);
            }

        } else { // 日间模式
            listView.setBackgroundResource(R.color.day_mode);

            listView.setDivider(getResources().getDrawable(R.drawable.main_list_divider));
            if (firstVisiblePosition > 0) {
                menuButton.setImageResource(R.drawable.btn_home_menu_drak);
            }
        }

        topStoriesAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onStart() {
        super.onStart();
        com.google.a.a.a.n.b().c("Home");
    }

    @Override
    protected final void handleEvent(com.zhihu.android.model.BaseModel event) {
        // Only events whose class is exactly DailyNews are shown; subclasses and other types are
        // ignored.
        if (event.getClass() == DailyNews.class) {
            DailyNews dailyNews = (DailyNews) event;
            showDailyNews(dailyNews);
        }
    }

    // A day whose top-story list is not empty clears the accumulated days first, so it counts as a
    // fresh first page. Days without top stories are appended after the ones already loaded; a day
    // equal to the last one shown (its network copy after its cached copy) takes its place.
    void showDailyNews(DailyNews dailyNews) {
        // A missing day or date resets currentDate and leaves the list unchanged.
        if (dailyNews == null || dailyNews.getDate() == null) {
            currentDate = "";
            return;
        }

        currentDate = dailyNews.getDate();
        if (dailyNews.getTopStoryList() != null && dailyNews.getTopStoryList().size() > 0) {
            dailyNewsList.clear();
        }
        // last is -1 for an empty list, which skips the replace branch. Example: day A with top
        // stories gives [A]; day B without them gives [A, B]; B again replaces B; day C with top
        // stories clears the list to [C].
        int last = dailyNewsList.size() - 1;
        if (last >= 0 && currentDate.equals(dailyNewsList.get(last).getDate())) {
            dailyNewsList.set(last, dailyNews);
        } else {
            dailyNewsList.add(dailyNews);
        }
        listAdapter.setDailyNewsList(dailyNewsList);
        listAdapter.notifyDataSetChanged();
        List<News> topStoryList = dailyNews.getTopStoryList();
        // The pager changes only when the new day has top stories; otherwise it keeps its current
        // items.
        if (topStoryList != null && topStoryList.size() > 0) {
            topStoriesAdapter.items = topStoryList;
            topStoriesAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The avatar loader is built only on the first resume, with the shared image cache and a
        // 90 dp square size.
        if (avatarLoader == null) {
            avatarLoader = new ImageLoader(this);
            avatarLoader.addImageCache(this.getSupportFragmentManager(), imageRequest);
            int size = DisplayUtils.dpToPx(this, 90);
            ImageSize imageSize = new ImageSize(size, size);
            avatarLoader.setImageSize(imageSize);
        }
        User user = UserManager.getInstance(this).getUser();
        if (user != null) {
            userNameText.setText(user.getName());
            String url = user.getAvatarUrl();
            // A null or empty avatar URL leaves the avatar image as it is.
            if (url == null) {
            } else if (url.length() > 0 && avatarLoader != null) {
                Logger.log("loadImage");
                Logger.log("avatarUrl " + url);
                Logger.log("mAvatar " + avatarImage);
                avatarLoader.loadImage(url, avatarImage);
            }
        } else {
            // When signed out, the default avatar and the login prompt replace any earlier user's
            // details.
            Logger.log("loadImage A");
            if (avatarLoader != null) {
                avatarLoader.loadImage(getResources().getDrawable(
                        R.drawable.menu_avatar), avatarImage);
            }

            userNameText.setText(R.string.weibo_login);
        }
        listAdapter.notifyDataSetChanged();

        // Queues message 1 at once unless one is already waiting.
        if (!uiHandler.hasMessages(1)) {
            uiHandler.sendEmptyMessage(1);
        }
        com.e.a.a_2.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending message 1 is dropped while the activity is paused; onResume queues it again.
        uiHandler.removeMessages(1);
        com.e.a.a_2.a(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each image loader's cache is closed only if that loader was created.
        if (avatarLoader != null) {
            avatarLoader.closeCache();
        }
        if (listAdapter.getImageLoader() != null) {
            listAdapter.getImageLoader().closeCache();
        }
        if (topStoriesAdapter.imageLoader != null) {
            topStoriesAdapter.imageLoader.closeCache();
        }
    }

    @Override
    public final void onRefresh() {
        // No refresh starts while isLoading is set.
        if (!isLoading) {
            new NewsListTask(this).execute(new String[]{"true"});
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Example: first visible item 10, with 5 visible and 15 in total, gives 10 + 5 = 15, so
        // the list is at its bottom.
        atListBottom = firstVisibleItem + visibleItemCount == totalItemCount;
        if (!atListBottom) {
            loadTriggered = false;
        }
        // The image changes only when the first visible index changes: index 0 uses the plain
        // image in both modes, and later indexes use the dark or day variant.
        if (firstVisiblePosition != firstVisibleItem) {
            firstVisiblePosition = firstVisibleItem;
            if (firstVisiblePosition > 0) {
                if (AppSettings.isDarkModeOpen(this)) {
                    menuButton.setImageResource(R.drawable.btn_dark_home_menu_drak);
                } else {
                    menuButton.setImageResource(R.drawable.btn_home_menu_drak);
                }
            } else {
                menuButton.setImageResource(R.drawable.btn_home_menu);
            }
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atListBottom
                && !loadTriggered) {
            // loadTriggered is set even when isLoading blocks the task, so a page skipped during a
            // load is not retried until the list leaves the bottom and comes back.
            loadTriggered = true;
            if (!isLoading) {
                new NewsListTask(this).execute(new String[]{"false"});
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // The header view takes list position 0, so position minus one is the adapter's news
        // index.
        News info = listAdapter.getNews(position - 1);

        Analytics.trackEvent(this, "User Behavior",
                "Enter News", info.getAnalyticsLabel(), 1L);
        Intent intent = new Intent(this, NewsActivity.class);
        // The tapped story and the whole list are passed as their toString forms, with the list as
        // a String array in adapter order.
        intent.putExtra("news", info.toString());

        List<News> newsList = listAdapter.getNewsList();
        List<String> newsStringList = new ArrayList<>();
        for (News news : newsList) {
            newsStringList.add(news.toString());
        }
        intent.putExtra("newsList",
                newsStringList.toArray(new String[newsList.size()]));

        startActivity(intent);

    }

    // Puts the menu into its in-progress state at 0 percent, resets offlineDone and starts
    // LoadNewsTask; offlineTotal is not reset here.
    static void startOffline(MainActivity activity) {
        activity.offlineButton.setMinimumHeight(65);
        activity.offlineStatusText.setText(activity.getString(R.string.offline_status, "0"));
        activity.offlineStatusText.setVisibility(View.VISIBLE);
        activity.offlineCancelIcon.setVisibility(View.VISIBLE);
        activity.offlineDone = 0;
        activity.isOfflining = true;
        new LoadNewsTask(activity).execute();
    }

    // Shows how long ago the offline cache was last updated
    static void finishOffline(MainActivity activity) {
        activity.isOfflining = false;
        activity.offlineCancelIcon.setVisibility(View.GONE);
        String lastCacheTime = PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("key_last_cache_time", "");
        // An empty stored time means no cache time was ever recorded, so the plain done text is
        // shown instead.
        if (lastCacheTime.length() > 0) {
            // Long.parseLong throws NumberFormatException if the stored string is not a number.
            long cacheTime = Long.parseLong(lastCacheTime);
            // elapsed is the cache age in milliseconds. Each count is truncated by integer
            // division, so 45 days gives 1 month and 13 days gives 1 week.
            long elapsed = System.currentTimeMillis() - cacheTime;
            // Thresholds are in milliseconds: 365 days, 30 days, 7 days and 1 day. Anything under
            // a day shows the clock time as kk:mm. For example, 10 days elapsed gives 1 week, and
            // 400 days gives 1 year.
            String timeText = elapsed > 31536000000L
                    ? activity.getString(R.string.offline_years_ago, elapsed / 31536000000L)
                    : elapsed > 2592000000L ? activity.getString(R.string.offline_months_ago, elapsed / 2592000000L)
                    : elapsed > 604800000L ? activity.getString(R.string.offline_weeks_ago, elapsed / 604800000L)
                    : elapsed > 86400000L ? activity.getString(R.string.offline_days_ago, elapsed / 86400000L)
                    : DateFormat.format("kk:mm", new Date(cacheTime).getTime()).toString();
            activity.offlineStatusText.setText(activity.getString(R.string.offline_last_time, timeText));
        } else {
            activity.offlineStatusText.setText(R.string.offline_status_done);
        }
    }

    static void updateOfflineProgress(MainActivity activity) {
        // A zero total skips the update, which avoids division by zero.
        if (activity.offlineTotal != 0) {
            // The percentage is truncated: 3 of 8 done gives 300 / 8 = 37.
            int percent = activity.offlineDone * 100 / activity.offlineTotal;
            activity.offlineStatusText.setText(activity.getString(R.string.offline_status, String.valueOf(percent)));
        }
    }

}
