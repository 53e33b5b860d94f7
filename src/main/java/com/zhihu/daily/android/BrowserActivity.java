/*
 * Shows a web page in a WebView under a title, a progress bar and refresh, back, forward and share
 * buttons. onCreate reads a url and a JSON-encoded News from the launching intent's extras and
 * gives each button a listener built with this activity. It then hands the title, progress bar and
 * both navigation buttons to BrowserWebViewClient before loading the url.
 */
package com.zhihu.daily.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zhihu.android.base.util.log.Logger;
import com.zhihu.android.base.version.VersionUtils;
import com.zhihu.daily.android.model.News;
import com.zhihu.daily.one.android.R;

import java.io.IOException;

@SuppressLint("SetJavaScriptEnabled")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BrowserActivity extends FragmentActivity {

    WebView webView;

    private ProgressBar progressBar;

    private TextView titleView;

    News news;
    private String url;

    private ImageButton refreshButton;

    private ImageButton backButton;

    private ImageButton forwardButton;

    private ImageButton shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the request is
        // rejected.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        setProgressBarVisibility(false);
        setContentView(R.layout.activity_browser);
        progressBar = (ProgressBar) findViewById(R.id.browser_progressbar);
        progressBar.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.browser_title);
        // The launching intent must carry extras with a url string and a news string holding News
        // JSON.
        url = getIntent().getExtras().getString("url");
        String newsJson = getIntent().getExtras().getString("news");
        try {
            news = new com.google.api.client.json.gson.GsonFactory().fromString(newsJson, News.class);
        } catch (IOException e) {
            Logger.log(e);
        }

        refreshButton = (ImageButton) findViewById(R.id.browser_refresh);
        refreshButton.setOnClickListener(new BrowserReloadClickListener(this));
        backButton = (ImageButton) findViewById(R.id.browser_back);
        backButton.setOnClickListener(new BackClickListener(this));
        // Back and forward start disabled; only the WebViewClient, which receives both buttons, is
        // given them afterward.
        backButton.setEnabled(false);
        forwardButton = (ImageButton) findViewById(R.id.browser_forward);
        forwardButton.setOnClickListener(new ForwardClickListener(this));
        forwardButton.setEnabled(false);
        shareButton = (ImageButton) findViewById(R.id.browser_share);
        shareButton.setOnClickListener(new BrowserShareClickListener(this));

        webView = (WebView) findViewById(R.id.browser_webview);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        // setDisplayZoomControls exists from API 11, so the flag guards the call; built-in zoom
        // stays on while its on-screen controls are hidden.
        if (VersionUtils.HAS_API_11) {
            webView.getSettings().setDisplayZoomControls(false);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // The client gets the title, progress bar and navigation buttons, so page events can
        // update them without going back through this activity.
        webView.setWebViewClient(new BrowserWebViewClient(titleView, progressBar, backButton, forwardButton));
        webView.loadUrl(url);
    }

    @Override
    protected void onStart() {
        super.onStart();
        com.google.a.a.a.n.b().c("Browser");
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
