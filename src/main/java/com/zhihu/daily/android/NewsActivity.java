/*
 * Shows one news story: the title and header image come from the story passed in the launching
 * intent, and the body is fetched by NewsDetailTask and rendered in a WebView as a page that pulls
 * its stylesheet and scripts from the app assets. onCreate decodes the intent, marks the story
 * read, sets up the image loader, views and day or dark theme, then starts the first detail load.
 * Results come back through handleEvent, which sends News to showNews and NewsInfo to
 * showNewsInfo. The news field is the current story that showTopImage and onLoadMore read and
 * showNews replaces. Pulling the header reloads the story unless a load is already running, and
 * reaching the bottom replaces this screen with one for the next story in newsList.
 */
package com.zhihu.daily.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zhihu.android.model.BaseModel;
import com.zhihu.android.base.image.loader.ImageLoader;
import com.zhihu.android.base.bitmap.cache.ImageRequest;
import com.zhihu.android.base.util.log.Logger;
import com.zhihu.android.base.version.VersionUtils;
import com.zhihu.android.base.widget.AsyncImageView;
import com.zhihu.daily.android.model.News;
import com.zhihu.daily.android.model.NewsInfo;
import com.zhihu.daily.android.model.ReadNews;
import com.zhihu.daily.android.util.AppSettings;
import com.zhihu.daily.android.util.NetworkUtils;
import com.zhihu.daily.android.widget.ArcProgress;
import com.zhihu.daily.android.widget.PullHeaderScrollView;
import com.zhihu.daily.android.widget.ScrollPullListener;
import com.zhihu.daily.one.android.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class NewsActivity extends BaseActivity implements ScrollPullListener {

  private PullHeaderScrollView scrollView;
  /**
   * Updated by onPullProgress while the header is pulled; showNews makes it visible once a body
   * has arrived.
   */
  ArcProgress progressView;
  ProgressBar progressBar;
  private ImageLoader loader;

  private TextView titleView;

  private View imageMaskView;
  private AsyncImageView imageView;
  private TextView imageSourceView;

  private WebView webView;
  private View loadNextArrowView;

  private View toolbarView;
  private View toolbarBorderView;
  private ImageButton shareButton;

  private ImageButton favoriteButton;
  private View commentView;
  private ImageView commentImageView;
  private TextView commentCountView;

  private View layoutView;
  /**
   * Set by showLoading and cleared only when showNews receives a non-empty body; onRefresh starts
   * no new load while it is true.
   */
  boolean loading;
  long touchDownTime;
  /**
   * Current story; replaced by showNews, and onLoadMore looks it up in newsList with indexOf, so
   * it must equal one of the list entries.
   */
  News news;
  /**
   * Stays null when the intent has no "newsList" array; its order decides which story onLoadMore
   * opens next.
   */
  private List<News> newsList;

  /**
   * Null until showNewsInfo stores the first NewsInfo; onCreate falls back to the unfavorited,
   * uncommented icons while it is null.
   */
  NewsInfo newsInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_news);

    // Each array entry is one story encoded as JSON; the decoded list keeps the intent's order.
    String[] newsListJson = this.getIntent().getExtras().getStringArray("newsList");
    if (newsListJson != null) {
      newsList = new ArrayList<News>();
      for (String json : newsListJson) {
        try {
          news = new com.google.api.client.json.gson.GsonFactory().fromString(json, News.class);
        } catch (IOException e) {
          Logger.log(e);
        }
        newsList.add(news);
      }
    }

    // 处理Intent参数
    String newsJson = this.getIntent().getExtras().getString("news");
    // getLong returns 0 when the key is absent, so whenever no "news" JSON is passed the id branch
    // runs, with id 0 if no "newsId" was given.
    Long newsId = this.getIntent().getExtras().getLong("newsId");
    // The full JSON story wins over the bare id when both extras are present.
    if (newsJson != null) {
      try {
        news = new com.google.api.client.json.gson.GsonFactory().fromString(newsJson, News.class);
      } catch (IOException e) {
        Logger.log(e);
      }
    } else if (newsId != null) {
      news = new News(newsId);
    }

    // 标记已读
    new ReadNews(news.getId()).save();

    ImageRequest imageRequest = new ImageRequest(this, "image/content");
    // 100MiB
    imageRequest.diskCacheSize = 100 * 1024 * 1024;
    // The loader owns the disk cache configured above; onDestroy closes it.
    loader = new ImageLoader(this);
    loader.addImageCache(getSupportFragmentManager(), imageRequest);

    scrollView = (PullHeaderScrollView) findViewById(R.id.scroll);
    DisplayMetrics dm = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取分辨率
    // The header height is 0.625 of the screen width, so a 1080 px wide screen gives h = 675 and w
    // = 1080, and both go to setHeightRange.
    int h = (int) (dm.widthPixels * 0.625f);
    int w = dm.widthPixels;
    scrollView.setHeightRange(h, w);
    // This activity receives the pull progress, refresh and load-more callbacks.
    scrollView.setOnPullListener(this);

    progressView = (ArcProgress) findViewById(R.id.progress);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);

    // 头部图片
    showTopImage();

    // 内容
    webView = (WebView) findViewById(R.id.pull_refresh_webview);
    webView.setBackgroundColor(Color.TRANSPARENT);
    // The client is built with the story as it stands now, before showNews replaces the field.
    webView.setWebViewClient(new NewsWebViewClient(news, this));
    webView.getSettings().setAppCacheEnabled(true);
    String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
    webView.getSettings().setAppCachePath(appCachePath);
    // Asset URLs still load with file access off, which the page built in showNews needs for its
    // stylesheet and scripts.
    webView.getSettings().setAllowFileAccess(false);
    // The two from-file-URL settings exist only from API 16 on.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      webView.getSettings().setAllowFileAccessFromFileURLs(false);
      webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    }
    webView.getSettings().setJavaScriptEnabled(true);
    // Cached copies are used even when stale; the network is used only for resources that are not
    // cached.
    webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

    // Images are blocked only when no-image mode is on and the device is not on Wi-Fi: mode on
    // over mobile data blocks them, mode on over Wi-Fi does not.
    boolean blockImages =
        AppSettings.isNoImageModeOpen(this) && !NetworkUtils.isWifi(this);
    webView.getSettings().setBlockNetworkImage(blockImages);
    webView.setOnTouchListener(new ImageTouchListener(this));

    // 底部
    loadNextArrowView = findViewById(R.id.news_load_next_arrow);

    // 工具栏
    toolbarView = findViewById(R.id.news_toolbar);
    toolbarBorderView = findViewById(R.id.news_toolbar_border);
    shareButton = (ImageButton) findViewById(R.id.news_share);
    shareButton.setOnClickListener(new ShareClickListener(this));
    favoriteButton = (ImageButton) findViewById(R.id.news_favorite);
    favoriteButton.setOnClickListener(new FavoriteClickListener(this));
    commentView = findViewById(R.id.news_comment);
    commentView.setOnClickListener(new CommentClickListener(this));
    commentImageView = (ImageView) findViewById(R.id.news_comment_image);
    commentCountView = (TextView) findViewById(R.id.news_comment_count);
    // Shows 0 until showNewsInfo writes the real count.
    commentCountView.setText("0");
    layoutView = findViewById(R.id.news_layout);

    // Dark theme
    boolean isDarkTheme = AppSettings.isDarkModeOpen(this);
    // imageMaskView is assigned only inside showTopImage, so that call has to stay ahead of this
    // block.
    if (isDarkTheme) {
      // setLayerType and setAlpha need API 11; on older devices the mask keeps its default
      // opacity.
      if (VersionUtils.HAS_API_11) {
        scrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        imageMaskView.setAlpha(0.7f);
      }
      layoutView.setBackgroundResource(R.color.dark_mode);
      imageMaskView.setBackgroundResource(R.color.dark_mode);
      webView.setBackgroundResource(R.color.dark_mode);
      loadNextArrowView.setBackgroundResource(R.drawable.dark_news_bottom_arrow);
      toolbarView.setBackgroundResource(R.color.dark_mode);
      toolbarBorderView.setBackgroundResource(R.drawable.news_border_shadow);
      shareButton.setImageResource(R.drawable.btn_dark_news_share);
    } else {
      if (VersionUtils.HAS_API_11) {
        scrollView.setLayerType(View.LAYER_TYPE_NONE, null);
        imageMaskView.setAlpha(1.0f);
      }
      layoutView.setBackgroundResource(R.color.day_mode);
      imageMaskView.setBackgroundResource(R.drawable.mask);
      webView.setBackgroundResource(R.color.day_mode);
      loadNextArrowView.setBackgroundResource(R.drawable.news_bottom_arrow);
      toolbarView.setBackgroundResource(R.color.day_mode);
      toolbarBorderView.setBackgroundResource(R.color.gray_3);
      shareButton.setImageResource(R.drawable.btn_news_share);
    }

    if (newsInfo != null) {
      setFavorited(newsInfo.isFavorited());
      setCommented(newsInfo.isCommented());
    } else {
      setFavorited(false);
      setCommented(false);
    }

    // The first load passes "true" and a pull refresh passes "false"; NewsDetailTask decides what
    // the flag does.
    new NewsDetailTask(this).execute(new String[]{"true"});
  }

  /**
   * Looks up the header views and fills them from the current story; showNews calls it again so
   * the header follows the latest body. A null or empty image URL hides the whole header and
   * leaves title and caption untouched, and the caption is only written when the story has a
   * non-empty source.
   */
  private void showTopImage() {
    // 头部图片
    View topView = findViewById(R.id.news_top_layout);
    titleView = (TextView) findViewById(R.id.news_title);
    imageMaskView = findViewById(R.id.news_image_mask);
    imageView = (AsyncImageView) findViewById(R.id.news_image);
    imageSourceView = (TextView) findViewById(R.id.news_image_source);

    // 图片
    String imageUrl = news.getImageUrl();
    if (imageUrl == null || imageUrl.length() == 0) {
      topView.setVisibility(View.GONE);
    } else {
      topView.setVisibility(View.VISIBLE);
      titleView.setText(news.getTitle());
      if (news.getImageSource() != null && news.getImageSource().length() > 0) {
        imageSourceView.setText("图片来源：" + news.getImageSource());
      }

      // 加载图片
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // Recomputed on every call, so a network change between loads is picked up by the next
      // header image.
      boolean blockImages = AppSettings.isNoImageModeOpen(this) && !NetworkUtils.isWifi(this);
      loader.setNoImageMode(blockImages);
      loader.loadImage(news.getImageUrl(), imageView);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    com.google.a.a.a.n.b().c("News");
  }

  @Override
  public void onResume() {
    super.onResume();
    com.e.a.a_2.b(this);
  }

  @Override
  public void onPause() {
    super.onPause();
    com.e.a.a_2.a(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Closes the cache added in onCreate.
    loader.closeCache();
  }

  @Override
  public final void onPullProgress(int progress) {
    progressView.setProgress(progress);
  }

  @Override
  public final void onRefresh() {
    Logger.log("onPullDown");
    if (!loading) {
      new NewsDetailTask(this).execute(new String[]{"false"});
    }
  }

  @Override
  protected final void handleEvent(BaseModel event) {
    if (event.getClass() == News.class) {
      showNews((News) event);
    } else if (event.getClass() == NewsInfo.class) {
      showNewsInfo((NewsInfo) event);
    }
  }

  void showLoading() {
    loading = true;
  }

  /**
   * A null or empty body changes nothing: the current story, the loading flag and both progress
   * views keep their state.
   */
  void showNews(News news) {
    String body = news.getBody();
    if (body != null && body.length() != 0) {
      this.news = news;

      progressView.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);

      loading = false;

      // head
      String className = "";
      boolean isLargeFont = AppSettings.isBigFontModeOpen(this);
      if (isLargeFont) {
        className += "large ";
      }
      boolean isNight = AppSettings.isDarkModeOpen(this);
      if (isNight) {
        className += "night ";
      }
      String head =
          String
              .format(
                  "<!doctype html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,user-scalable=no\"><link href=\"news_qa.min.css\" rel=\"stylesheet\"></head><body class=\"%s\">",
                  className);

      // big font javascript
      if (isLargeFont) {
        // The head string already ends with the opening body tag, so these scripts sit at the
        // start of the body, ahead of the story markup.
        head += "<script src=\"large-font.js\"></script>";
      }
      if (isNight) {
        head += "<script src=\"night.js\"></script>";
      }

      // data
      String data = head + body;
      data += "</body></html>";
      // With the asset base URL, the relative names news_qa.min.css, large-font.js and night.js
      // resolve to files in the app assets.
      webView.loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", null);

      // 显示头部图片
      showTopImage();
    }
  }

  /**
   * Expects a non-null NewsInfo; updates both toolbar icons and the comment count from it.
   */
  void showNewsInfo(NewsInfo newsInfo) {
    this.newsInfo = newsInfo;
    setFavorited(this.newsInfo.isFavorited());
    setCommented(this.newsInfo.isCommented());
    commentCountView.setText(String.valueOf(this.newsInfo.getComments()));
  }

  /**
   * FavoriteTask receives true to add the story and false to remove it.
   */
  final void addFavorite() {
    new FavoriteTask(this).execute(new Boolean[]{true});
  }

  final void removeFavorite() {
    new FavoriteTask(this).execute(new Boolean[]{false});
  }

  /**
   * Picks one of four icons from the favorited flag and the dark mode setting, reading the setting
   * on each call.
   */
  void setFavorited(boolean favorited) {
    if (favorited) {
      if (AppSettings.isDarkModeOpen(this)) {
        favoriteButton.setImageResource(R.drawable.btn_dark_news_favorited);
      } else {
        favoriteButton.setImageResource(R.drawable.btn_news_favorited);
      }
    } else {
      if (AppSettings.isDarkModeOpen(this)) {
        favoriteButton.setImageResource(R.drawable.btn_dark_news_favorite);
      } else {
        favoriteButton.setImageResource(R.drawable.btn_news_favorite);
      }
    }
  }

  /**
   * Same four-way choice as setFavorited, for the comment icon.
   */
  private void setCommented(boolean commented) {
    if (commented) {
      if (AppSettings.isDarkModeOpen(this)) {
        commentImageView.setImageResource(R.drawable.btn_dark_news_commented);
      } else {
        commentImageView.setImageResource(R.drawable.btn_news_commented);
      }

    } else {
      if (AppSettings.isDarkModeOpen(this)) {
        commentImageView.setImageResource(R.drawable.btn_dark_news_comment);
      } else {
        commentImageView.setImageResource(R.drawable.btn_news_comment);
      }

    }
  }

  @Override
  public final void onLoadMore() {
    if (newsList != null && newsList.size() > 0) {
      int index = newsList.indexOf(news);
      if (index >= 0 && (index + 1) < newsList.size()) {
        // This screen finishes before the next one starts, so only one story screen stays on the
        // back stack.
        this.finish();
        Intent intent = new Intent(this, NewsActivity.class);
        // The new screen parses these strings as JSON in its onCreate, so News.toString has to
        // produce JSON that GsonFactory can read.
        intent.putExtra("news", newsList.get(index + 1).toString());
        List<String> itemList = new ArrayList<String>();
        for (News item : newsList) {
          itemList.add(item.toString());
        }
        intent.putExtra("newsList", itemList.toArray(new String[newsList.size()]));
        this.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
      }
    }
  }
}
