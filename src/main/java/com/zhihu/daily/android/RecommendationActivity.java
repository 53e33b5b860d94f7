/*
 * Shows a promotion web page in a zoomable WebView, with a back button that closes the screen;
 * links go through UrlWebViewClient and downloads through RecommendationDownloadListener.
 */
package com.zhihu.daily.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.zhihu.android.base.version.VersionUtils;
import com.zhihu.daily.one.android.R;

@SuppressLint("SetJavaScriptEnabled")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class RecommendationActivity extends Activity {

  private ImageButton backButton;
  private WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_recommendation);
    backButton = (ImageButton) findViewById(R.id.recommendation_topbar_back);
    backButton.setOnClickListener(new CloseClickListener(this));
    webView = (WebView) findViewById(R.id.recommendation_webview);
    webView.setWebViewClient(new UrlWebViewClient());
    webView.setDownloadListener(new RecommendationDownloadListener(this));
    // Pinch zoom is on and the page's viewport width is honored; from API 11 the on-screen zoom
    // buttons are hidden while pinch zoom keeps working.
    webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setUseWideViewPort(true);
    if (VersionUtils.HAS_API_11) {
      // setDisplayZoomControls only exists from API 11, hence the version check.
      webView.getSettings().setDisplayZoomControls(false);
    }
    webView.getSettings().setJavaScriptEnabled(true);
    webView.loadUrl("https://app.example/api/2/promotion/android");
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
}
