package com.zhihu.daily.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zhihu.daily.android.model.News;

import java.util.List;
import java.util.Locale;

final class NewsWebViewClient extends WebViewClient {

    private News news;
    private Activity activity;

    public NewsWebViewClient(final News news, final Activity activity) {
        this.news = news;
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView,
                                                  String strUrl) {
        final Intent intent = new Intent(this.activity, BrowserActivity.class);
        intent.putExtra("news", this.news.toString());
        intent.putExtra("url", strUrl);
        Uri uri = Uri.parse(strUrl);
        String host = uri.getHost();
        List<String> pathSegments = uri.getPathSegments();

        if (host != null && host.toLowerCase(Locale.getDefault()).equals("www.qa-site.example")
                && pathSegments.size() >= 2) {
            String itemId = pathSegments.get(pathSegments.size() - 1);
            String itemType = pathSegments.get(pathSegments.size() - 2).toLowerCase(Locale.getDefault());

            String destUri = "";
            if (itemType.equals("people")) {
                destUri = "qaapp://people/" + itemId;
            } else if (itemType.equals("answer")) {
                destUri = "qaapp://answers/" + itemId;
            } else if (itemType.equals("collection")) {
                destUri = "qaapp://collections/" + itemId;
            } else if (itemType.equals("question")) {
                destUri = "qaapp://questions/" + itemId;
            } else if (itemType.equals("topic")) {
                destUri = "qaapp://topics/" + itemId;
            }

            // Any other type leaves destUri empty, so the link falls through to the browser.
            if (destUri.length() > 0) {
                Intent customIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(destUri));
                try {
                    this.activity.startActivity(customIntent);
                    return true;
                } catch (ActivityNotFoundException ex) {
                    // no app handles the link; open it in the browser below
                }
            }
        }

        // Returning true keeps the web view itself from loading the link.
        this.activity.startActivity(intent);
        return true;
    }
}
